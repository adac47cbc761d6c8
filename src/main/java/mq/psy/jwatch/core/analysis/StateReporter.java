/*
 * Base class for state series reporters. It adds three reporting flags (total time, proportion of
 * time, and proportion of time in sight) and works out those values from the sum of a trace's
 * series. Each subclass says through isIntervalReporter whether it measures off-periods. That
 * answer, together with whether the master subtracts the behaviour, picks the bin duration used as
 * the denominator.
 */
package mq.psy.jwatch.core.analysis;

   public abstract class StateReporter extends TraceReporter {

        protected abstract boolean isIntervalReporter();

        public boolean isProportionOfTimeInSightReported() {
            return proportionOfTimeInSightReported;
        }

        public boolean isProportionOfTimeReported() {
            return proportionOfTimeReported;
        }

        public boolean isTotalTimeReported() {
            return totalTimeReported;
        }

        public void setProportionOfTimeInSightReported(boolean value) {
            proportionOfTimeInSightReported = value;
        }

        public void setProportionOfTimeReported(boolean value) {
            proportionOfTimeReported = value;
        }

        public void setTotalTimeReported(boolean value) {
            totalTimeReported = value;
        }

        /**
         * A reporter counts as reported if the base class says so or if any one of the three flags
         * here is set.
         */
        public boolean isReported() {
            return super.isReported()
                    || isTotalTimeReported()
                    || isProportionOfTimeReported()
                    || isProportionOfTimeInSightReported();
        }

        public double getTotalTime(Trace aTrace)
        {
            // Total time is the plain sum of the series values, in the same units as the
            // transition times.
            return getTraceSeries(aTrace).getSum();
        }

        public double getProportionOfTime(Trace aTrace)
        {
            double result = 0;
            double sumForBehaviour = getTraceSeries(aTrace).getSum();
            boolean isSubtracted = aTrace.getBin().getFocalAnalysisMaster().isSubtracted(aTrace.getKey().getBehaviour());
            // Interval reporters and subtracted behaviours divide by the full bin duration; all
            // other reporters divide by the adjusted duration. For example, a sum of 30 over a
            // duration of 120 gives 0.25.
            double adjustedDuration = (isSubtracted || isIntervalReporter())
                    ? aTrace.getBin().getDuration()
                    : aTrace.getBin().getAdjustedDuration();

            // A duration of zero or below returns 0 instead of dividing by it.
            if (adjustedDuration > 0) {
                result = sumForBehaviour / adjustedDuration;
            }

            return result;
        }

        public double getProportionOfTimeInSight(Trace aTrace)
        {
            double result = 0;
            // This value is used only in the subtracted or interval branch; the other branch takes
            // the bin's own in-sight duration.
            double outOfSightDuration = aTrace.getBin().getOutOfSightDuration();
            // !isSubtracted && !isIntervalReporter => adjusted duration
            boolean isSubtracted = aTrace.getBin().getFocalAnalysisMaster().isSubtracted(aTrace.getKey().getBehaviour());
            double adjustedDuration = (isSubtracted || isIntervalReporter())
                    ? aTrace.getBin().getDuration()
                    : aTrace.getBin().getAdjustedDuration();
            // For example, 120 minus 20 out of sight leaves 100, so a sum of 30 gives 0.3. A
            // result of zero or below returns 0. The bin's in-sight duration takes out-of-sight
            // time off once, even when out of sight is itself subtracted.
            double inSightDuration = (isSubtracted || isIntervalReporter())
                    ? adjustedDuration  - outOfSightDuration
                    : aTrace.getBin().getInSightDuration();
            double sumForBehaviour = getTraceSeries(aTrace).getSum();

            if (inSightDuration > 0) {
                result = sumForBehaviour / inSightDuration;
            }

            return result;
        }

        /**
         * All three flags default to false, so a new reporter reports none of these values until
         * they are set.
         */
        private boolean proportionOfTimeInSightReported;
        private boolean proportionOfTimeReported;
        private boolean totalTimeReported;
}
