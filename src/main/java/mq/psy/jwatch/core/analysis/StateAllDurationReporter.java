/*
 * Measures every on-period of a state within its bin. A period that is already on at the bin start
 * or still on at the bin end is cut off at the bin boundary. Out-of-sight transitions get no
 * special treatment here; they count as ordinary offs.
 */
package mq.psy.jwatch.core.analysis;

import java.util.Iterator;

    public class StateAllDurationReporter extends StateReporter {

        protected String getLabel() {
            return TraceSeries.SERIES_STATE_ALL_DURATION;
        }

        /**
         * False, so StateReporter divides by the adjusted bin duration unless the behaviour is
         * subtracted.
         */
        protected boolean isIntervalReporter() {
            return false;
        }

        public void setAllDurationsFor(Trace t) {
            TraceSeries series = new TraceSeries(getLabel());
            t.addSeries(series);

            // Starts at the bin start, so a state that is on from the beginning is timed from the
            // start of the bin.
            long onAt = t.getBin().getStartTime();
            boolean isOn = t.isInitialStateOn();

            for (final Iterator i = t.getTransitions().iterator(); i.hasNext();) {
                final Transition transition = (Transition)(i.next());

                if (transition.isOn()) {
                    onAt = transition.getTime();
                    isOn = true;
                }
                else {
                    final long offAt = transition.getTime();
                    // An off that comes while the state is already off records nothing.
                    if (isOn) {
                        series.addValue(offAt - onAt);
                    }

                    isOn = false;
                }
            }

            // Closes an open period at the bin end. For example, in bin 0–100 with the state
            // initially on, an off at 30 and an on at 60, the values are 30 and 40.
            if (isOn) {
                series.addValue(t.getBin().getEndTime() - onAt);
            }
        }

}
