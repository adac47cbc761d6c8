/*
 * Holds the time-analysis settings: the bin length, how scoring starts (from the beginning, an
 * offset, a chosen behaviour or the first behaviour), the behaviour to score from, and whether to
 * end with the last complete bin. Every setter stores its value as given. Setting one start flag
 * does not clear the others, so nothing here keeps the start flags mutually exclusive.
 */
package mq.psy.jwatch.core.analysis;

import mq.psy.jwatch.core.Code;

public class TimeAnalysisDetail {

        public TimeAnalysisDetail() {
        }

        public boolean endWithLastCompleteBin()
        {
            return endWithLastCompleteBin;
        }

        public Code getBehaviourToScoreFrom()
        {
            return behaviourToScoreFrom;
        }

        public long getOffset()
        {
            return offset;
        }

        public long getTimeBinDuration()
        {
            return timeBinDuration;
        }

        public boolean scoreFromBeginning()
        {
            return scoreFromBeginning;
        }

        public boolean scoreFromBehaviour()
        {
            return scoreFromBehaviour;
        }

        public boolean scoreFromFirstBehaviour()
        {
            return scoreFromFirstBehaviour;
        }

        public boolean scoreFromOffset()
        {
            return scoreFromOffset;
        }

        public void setBehaviourToScoreFrom(Code aCode)
        {
            behaviourToScoreFrom = aCode;
        }

        public void setEndWithLastCompleteBin(boolean value)
        {
            endWithLastCompleteBin = value;
        }

        public void setOffset(long value)
        {
            offset = value;
        }

        public void setScoreFromBeginning(boolean value)
        {
            scoreFromBeginning = value;
        }

        public void setScoreFromBehaviour(boolean value)
        {
            scoreFromBehaviour = value;
        }

        public void setScoreFromFirstBehaviour(boolean value)
        {
            scoreFromFirstBehaviour = value;
        }

        public void setScoreFromOffset(boolean value)
        {
            scoreFromOffset = value;
        }

        public void setTimeBinDuration(long value)
        {
            timeBinDuration = value;
        }

        /**
         * Stays null until setBehaviourToScoreFrom is called.
         */
        private Code behaviourToScoreFrom;
        /**
         * The defaults score from the beginning, end with the last complete bin and use an offset
         * of 0.
         */
        private boolean endWithLastCompleteBin = true;
        private long offset = 0;
        private boolean scoreFromBeginning = true;
        private boolean scoreFromBehaviour = false;
        private boolean scoreFromFirstBehaviour = false;
        private boolean scoreFromOffset = false;
        /**
         * Zero until set. The setter accepts zero and negative values without a check.
         */
        private long timeBinDuration = 0L;
}
