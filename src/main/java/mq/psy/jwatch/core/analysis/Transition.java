/*
 * Records one change of state for a trace key at a given time, either switching on or switching
 * off. An off transition can also be marked as out of sight.
 */
package mq.psy.jwatch.core.analysis;

import mq.psy.jwatch.core.Code;

public class Transition
{
	private TraceKey key;
	private boolean on;
	private boolean outOfSight = false;
	private long time;

	public long getTime()
	{
		return time;
	}

	public boolean isModified()
	{
		return key.isModified();
	}

	public boolean isOn()
	{
		return on;
	}

	public boolean isOutOfSight()
	{
		// The out-of-sight mark only counts for off transitions. For an on transition this returns
		// false even if the flag was set.
		return !isOn() && outOfSight;
	}

	public void setOutOfSight(boolean aBoolean)
	{
		outOfSight = aBoolean;
	}

	public void setOn(boolean aBoolean)
	{
		on = aBoolean;
	}

	public Transition(TraceKey aKey, long t, boolean ison)
	{
		super();
		key = aKey;
		time = t;
		on = ison;
	}

	public Code getBehaviour()
	{
		return key.getBehaviour();
	}

	public Code getModifier()
	{
		return key.getModifier();
	}
}
