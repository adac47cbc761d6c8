/*
 * Measures the off-periods that lie between an observed offset and a later onset. The gap from the
 * bin start to the first onset and the gap after the last offset are never recorded. A gap is
 * dropped when any off transition since the last onset was out of sight.
 */
package mq.psy.jwatch.core.analysis;

import java.util.Iterator;

public class StateNaturalIntervalReporter extends StateReporter {

        protected String getLabel() {
            return TraceSeries.SERIES_STATE_NATURAL_INTERVAL;
        }

        protected boolean isIntervalReporter() {
            return true;
        }

        public void setNaturalIntervalsFor(Trace t) {
            TraceSeries series = new TraceSeries(getLabel());
            t.addSeries(series);

            long offAt = 0;
            // Starts as not off, so an onset before any off transition records nothing.
            boolean isOff = false;
            boolean isOutOfSight = t.isInitialStateOutOfSight();

            for (final Iterator i = t.getTransitions().iterator(); i.hasNext();) {
                final Transition transition = (Transition)(i.next());

                if (transition.isOn()) {
                    final long onAt = transition.getTime();

                    if ((isOff) && (! isOutOfSight)) {
                        series.addValue(onAt - offAt);
                    }

                    isOff = false;
                    isOutOfSight = false;
                }
                else {
                    offAt = transition.getTime();
                    isOff = true;
                    // The OR keeps an earlier out-of-sight mark even when later offs are ordinary.
                    // For example, an out-of-sight off at 10, an ordinary off at 15 and an on at
                    // 20 record nothing, whereas an ordinary off at 10 followed by an on at 20
                    // records 10.
                    isOutOfSight = isOutOfSight || transition.isOutOfSight();
                }
            }
        }

}
