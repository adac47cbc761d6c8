package mq.psy.jwatch.core.analysis;

/**
 * The intervals between the onsets of an event, with the number of onsets counted.
 */
public class EventTraceSeries
extends TraceSeries
{
	private int eventCount;

	public EventTraceSeries(String aLabel)
	{
		super(aLabel);
	}

	public int getEventCount()
	{
		return eventCount;
	}

	public void setEventCount(int count)
	{
		eventCount = count;
	}
}
