/*
 * Measures the off-periods of a state across its whole bin, including gaps that touch the bin
 * start or end, but leaves out time spent out of sight. An out-of-sight transition closes the
 * current gap, and nothing more is recorded until the next onset or ordinary off.
 */
package mq.psy.jwatch.core.analysis;

import java.util.Iterator;

    public class StateAllIntervalReporter extends StateReporter {

        protected String getLabel() {
            return TraceSeries.SERIES_STATE_ALL_INTERVAL;
        }

        /**
         * True, so StateReporter divides proportions by the full bin duration.
         */
        protected boolean isIntervalReporter() {
            return true;
        }

        public void setAllIntervalsFor(Trace t) {
            TraceSeries series = new TraceSeries(getLabel());
            t.addSeries(series);

            // Starts at the bin start, so a state that is off from the beginning is timed from the
            // start of the bin.
            long offAt = t.getBin().getStartTime();
            boolean isOff = ! t.isInitialStateOn();
            boolean isOutOfSight = t.isInitialStateOutOfSight();

            for (final Iterator i = t.getTransitions().iterator(); i.hasNext();) {
                final Transition transition = (Transition)(i.next());

                if (transition.isOn()) {
                    final long onAt = transition.getTime();

                    // An onset at time 0, or one while the state is already on, records nothing.
                    if ((onAt > 0) && (isOff) && (! isOutOfSight)) {
                        series.addValue(onAt - offAt);
                    }

                    isOff = false;
                    isOutOfSight = false;
                }
                else if (transition.isOutOfSight()) {
                    // Records the gap up to the moment sight is lost, unless the state was already
                    // on or already out of sight.
                    if ((isOff) && (! isOutOfSight)) {
                        series.addValue(transition.getTime() - offAt);
                    }
                    offAt = transition.getTime();
                    isOff = true;
                    isOutOfSight = true;
                }
                else {
                    // An ordinary off starts a new in-sight gap and clears any out-of-sight mark.
                    isOutOfSight = false;
                    offAt = transition.getTime();
                    isOff = true;
                }
            }

            // For example, in bin 0–100 with the state initially off, an on at 20, an off at 50
            // and an out-of-sight off at 70, the values are 20 and 20, and the trailing
            // out-of-sight time is not recorded.
            if (isOff && (! isOutOfSight)) {
                series.addValue(t.getBin().getEndTime() - offAt);
            }
        }

}
