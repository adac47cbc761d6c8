/*
 * Builds an event series of the gaps between consecutive onsets in one trace and records the total
 * number of onsets. A gap is dropped when an out-of-sight off transition came after the previous
 * onset. getEventCount reads the count back and expects this method to have run on the trace
 * first.
 */
package mq.psy.jwatch.core.analysis;

import java.util.Iterator;

    public class EventNaturalIntervalReporter extends TraceReporter {

        protected String getLabel() {
            return TraceSeries.SERIES_EVENT_NATURAL_INTERVAL;
        }

        public void setNaturalIntervalsFor(Trace t) {
            final EventTraceSeries series = new EventTraceSeries(getLabel());
            int count = 0;
            long prevOnAt = 0;
            boolean isOutOfSight = t.isInitialStateOutOfSight();

            // The series is attached to the trace before it is filled, so the trace holds it even
            // when there are no transitions.
            t.addSeries(series);

            for (final Iterator i = t.getTransitions().iterator(); i.hasNext();) {
                final Transition transition = (Transition)(i.next());

                if (transition.isOn()) {
                    final long onAt = transition.getTime();

                    // The first onset only sets the starting point. For example, onsets at 10, 25
                    // and 40 with an out-of-sight off at 30 record 15 (25 − 10) and drop 40 − 25;
                    // the count is 3.
                    if ((count > 0) && (! isOutOfSight)) {
                        series.addValue(onAt - prevOnAt);
                    }

                    prevOnAt = onAt;
                    count++;
                    isOutOfSight = false;
                }
                else {
                    // Once set, the out-of-sight mark holds across later off transitions until the
                    // next onset clears it.
                    isOutOfSight = isOutOfSight || transition.isOutOfSight();
                }
            }

            series.setEventCount(count);
        }

        public double getEventCount(Trace aTrace)
        {
            // The cast works only if the trace's series is the EventTraceSeries added by
            // setNaturalIntervalsFor.
            EventTraceSeries series = (EventTraceSeries)getTraceSeries(aTrace);
            return series.getEventCount();
        }

}
