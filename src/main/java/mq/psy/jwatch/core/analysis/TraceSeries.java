/*
 * Collects long values under a label and computes their sum, sum of squares, mean and sample
 * standard deviation. Each statistic is worked out on its first call and then reused, so all
 * values should be added before any statistic is read.
 */
package mq.psy.jwatch.core.analysis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TraceSeries
{
	/**
	 * These labels are the keys under which a Trace stores its series.
	 */
	public static final String SERIES_STATE_ALL_DURATION = "State All Duration";
	public static final String SERIES_STATE_ALL_INTERVAL = "State All Natural";
	public static final String SERIES_STATE_NATURAL_DURATION = "State Natural Duration";
	public static final String SERIES_STATE_NATURAL_INTERVAL = "State Natural Interval";
	public static final String SERIES_EVENT_NATURAL_INTERVAL = "Event Natural Interval";
	private String seriesLabel;
	private boolean isMeanCalculated = false;
	private double mean;
	private ArrayList values;
	private boolean isStdDevCalculated = false;
	private double standardDeviation;
	private boolean isSumCalculated = false;
	private boolean isSumSquaredCalculated = false;
	private double sum;
	private double sumSquared;
	public double getMean()
	{
		if (!isMeanCalculated)
		{
			// An empty series has a mean of 0 rather than dividing by zero.
			if (getCount() == 0)
			{
				mean = 0;
			}
			else
			{
			   mean = getSum() / getCount();
			}
			isMeanCalculated = true;
		}
		return mean;
	}

	public TraceSeries(String aLabel)
	{
		super();
		seriesLabel = aLabel;
	}

	public void addValue(long value)
	{
		getValues().add(new Long(value));
	}

	public List getValues()
	{
		if (values == null)
		{
			values = new ArrayList();
		}
		return values;
	}

	public double getStandardDeviation()
	{
		if (!isStdDevCalculated)
		{
			// With fewer than two values the divisor count - 1 would be zero or less, so the
			// result is fixed at 0.
			if (getCount() <= 1)
			{ //cos div by count -1...
				standardDeviation = 0d;
			}
			else
			{
				// This is the sample variance, (sum of squares - n*mean^2)/(n-1). For the values
				// 2, 4 and 6 it is (56 - 3*16)/2 = 4, giving a standard deviation of 2.
				double variance = (getSumSquared() -
								   getCount() * getMean() * getMean()) / (getCount() - 1);
				standardDeviation = Math.sqrt(variance);
			}
			isStdDevCalculated = true;
		}
		return standardDeviation;
	}

	public String getSeriesLabel()
	{
		return seriesLabel;
	}

	public double getSum()
	{
		if (!isSumCalculated)
		{
			sum = 0d;
			for (Iterator i = getValues().iterator(); i.hasNext(); )
			{
				sum += ( (Long) i.next()).doubleValue();
			}
			isSumCalculated = true;
		}
		return sum;
	}

	public double getSumSquared()
	{
		if (!isSumSquaredCalculated)
		{
			sumSquared = 0d;
			for (Iterator i = getValues().iterator(); i.hasNext(); )
			{
				double val = ( (Long) i.next()).doubleValue();
				sumSquared += val * val;
			}
			isSumSquaredCalculated = true;
		}
		return sumSquared;
	}

	public int getCount()
	{
		return getValues().size();
	}

}
