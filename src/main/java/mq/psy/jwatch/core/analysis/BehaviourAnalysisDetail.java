/*
 * Holds the analysis settings for one behaviour code within a focal analysis master: event,
 * ignored, modified and subtracted flags, plus a list of the code keys this behaviour switches
 * off. switchesOff answers from three sources: the master's all-codes-exclusive setting, the
 * behaviour's own code, and the stored keys. Out-of-sight status is not stored; it is worked out
 * from the master on each call.
 */
package mq.psy.jwatch.core.analysis;

import java.util.ArrayList;
import java.util.List;

import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;

    public class BehaviourAnalysisDetail {

        public BehaviourAnalysisDetail(Code c, FocalAnalysisMasterFile f) {
            faf = f;
            myCode = c;
        }

        public FocalAnalysisMasterFile getFocalAnalysisMasterFile() {
            return faf;
        }

        /**
         * Returns the live list, so any change a caller makes to it changes this object's
         * switch-off set.
         */
        public List getSwitchedOffBehaviours() {
            return switchedOffBehaviours;
        }

        public boolean isEvent() {
            return event;
        }

        public boolean isIgnored() {
            return ignored;
        }

        public boolean isModified() {
            return modified;
        }

        public boolean isOutOfSight() {
            // Returns false when the master has no out-of-sight code; otherwise compares this
            // code's key with that code's key.
            return (faf.getOutOfSight() != null) && getCode().getKey().equals(faf.getOutOfSight().getKey());
        }

        public boolean isSubtracted() {
            return subtracted;
        }

        public void setEvent(boolean value) {
            event = value;
        }

        public void setIgnored(boolean value) {
            ignored = value;
        }

        public void setModified(boolean value) {
            modified = value;
        }

        public void setSubtracted(boolean value) {
            subtracted = value;
        }

        /**
         * Only keys are stored, not Code objects. Adding a key that is already present leaves a
         * single entry, and removing a key that is absent does nothing.
         */
        public void setSwitchesOff(Code c, boolean flag) {
            if (flag) {
                if (! getSwitchedOffBehaviours().contains(c.getKey())) {
                    getSwitchedOffBehaviours().add(c.getKey());
                }
            }
            else {
                getSwitchedOffBehaviours().remove(c.getKey());
            }
        }

        /**
         * A code always switches itself off. When the master makes all codes mutually exclusive,
         * every code is switched off whatever the list holds.
         */
        public boolean switchesOff(Code c) {
            return switchesOffAll()
                    || (myCode.getKey()).equals(c.getKey())
                    || (getSwitchedOffBehaviours().contains(c.getKey()));

        }

        public boolean switchesOffAll()
        {
            return faf.areAllCodesMutuallyExclusive();
        }

        public Code getCode() {
            return myCode;
        }

        private boolean event = false;
        private FocalAnalysisMasterFile faf;
        private boolean ignored = false;
        private boolean modified = false;
        private Code myCode;
        private boolean subtracted = false;
        /**
         * Holds code keys as added by setSwitchesOff. It starts empty.
         */
        private ArrayList switchedOffBehaviours = new ArrayList();
}
