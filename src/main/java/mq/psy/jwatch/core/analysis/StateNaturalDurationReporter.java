/*
 * Measures only on-periods that have both an observed onset and an ordinary offset. A state
 * already on at the bin start, or still on at the bin end, contributes nothing, and neither does a
 * period ended by going out of sight.
 */
package mq.psy.jwatch.core.analysis;

import java.util.Iterator;

    public class StateNaturalDurationReporter extends StateReporter {

        protected String getLabel() {
            return TraceSeries.SERIES_STATE_NATURAL_DURATION;
        }

        protected boolean isIntervalReporter() {
            return false;
        }

        public void setNaturalDurationsFor(Trace t) {
            final TraceSeries series = new TraceSeries(getLabel());
            // Starts off, so an off transition before any onset records nothing.
            long onAt = 0;
            boolean isOn = false;

            t.addSeries(series);

            for (final Iterator i = t.getTransitions().iterator(); i.hasNext();) {
                final Transition transition = (Transition)(i.next());

                if (transition.isOn()) {
                    onAt = transition.getTime();
                    isOn = true;
                }
                else {
                    final long offAt = transition.getTime();

                    // For example, an on at 10 followed by an out-of-sight off at 25 records
                    // nothing, while an on at 30 followed by an ordinary off at 45 records 15.
                    if ((isOn) && (! transition.isOutOfSight())) {
                        series.addValue(offAt - onAt);
                    }

                    isOn = false;
                }
            }
        }

}
