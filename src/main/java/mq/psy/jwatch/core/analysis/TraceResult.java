/*
 * Holds the summary statistics for a trace: average, standard deviation, total time and a list of
 * occurrences. Subclasses supply calculateOccurrence.
 */
package mq.psy.jwatch.core.analysis;

import java.util.ArrayList;

public abstract class TraceResult
{
	private double average;
	private ArrayList occurrence = new ArrayList();
	private double standardDeviation;
	private long totalTime;

	public double getAverage()
	{
		return average;
	}

	public int getNumberOfOccurrences()
	{
		// The count is the size of the occurrence list.
		return occurrence.size();
	}

	public double getStandardDeviation()
	{
		return standardDeviation;
	}

	public long getTotalTime()
	{
		return totalTime;
	}

	protected abstract void calculateOccurrence();

	private void caculateAverage()
	{
	}

	private void caculateStandardDeviation()
	{
	}

	private void calculateTotalTime()
	{
	}

}
