/*
 * Picks one series label through getLabel and reads the average, standard deviation and occurrence
 * count from that series of a given trace. The three flags record which of these statistics should
 * be reported.
 */
package mq.psy.jwatch.core.analysis;

public abstract class TraceReporter
{
	private boolean avgReported;
	private boolean occurrenceReported;
	private boolean stdDevReported;
	public TraceReporter()
	{
	}

	public boolean isAvgReported()
	{
		return avgReported;
	}

	public boolean isOccurrenceReported()
	{
		return occurrenceReported;
	}

	public boolean isStdDevReported()
	{
		return stdDevReported;
	}

	public void setAvgReported(boolean aBoolean)
	{
		avgReported = aBoolean;
	}

	public void setOccurrenceReported(boolean aBoolean)
	{
		occurrenceReported = aBoolean;
	}

	public void setStdDevReported(boolean aBoolean)
	{
		stdDevReported = aBoolean;
	}

	public boolean isReported()
	{
		return isOccurrenceReported() || isAvgReported() || isStdDevReported();
	}

	/** the SERIES_STATE_ALL_DURATION etc label */
	protected abstract String getLabel();

	/**
	 * Expects the trace to already hold a series under getLabel(). If it does not, the lookup
	 * returns null and the statistic getters below throw.
	 */
	protected TraceSeries getTraceSeries(Trace aTrace)
	{
		return aTrace.getSeriesFor(getLabel());
	}

	public double getAverage(Trace aTrace)
	{
		return getTraceSeries(aTrace).getMean();
	}

	/**
	* returns the std dev for a given trace. This may be interval duration etc...
	*/
	public double getStdDev(Trace aTrace)
	{
		return getTraceSeries(aTrace).getStandardDeviation();
	}

	/** the occurrence counts the number of values.*/
	public double getOccurrence(Trace aTrace)
	{
		// Occurrence is the number of values in the series, returned as a double.
		return getTraceSeries(aTrace).getValues().size();
	}

}
