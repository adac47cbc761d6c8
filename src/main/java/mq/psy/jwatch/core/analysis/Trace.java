/*
 * Holds the on/off transitions for one behaviour key inside a time bin, in the order they are
 * added, together with named series of values taken from them. TimeBin builds a trace either empty
 * or from its first transition, then stamps the key on it when it stores it. Readers fetch a
 * series by one of the TraceSeries label constants.
 */
package mq.psy.jwatch.core.analysis;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Trace //being a collection of events!
{
	private TimeBin bin;
	/**
	 * Ordered oldest first, because addTransition only ever appends and compares against the last
	 * entry.
	 */
	private ArrayList transitions;
	private Hashtable series;
	private boolean initialStateOn = false;
	private boolean initialStateOutOfSight = false;
	private TraceKey key;

	public void addTransition(Transition t)
	{
		boolean addIt = true;
		if (getTransitions().size() > 0)
		{
			Transition previous = (Transition) getTransitions().get(
				getTransitions().size() - 1);
			// Two off transitions with the same time in a row count as one. For example, off at
			// 500 followed by off at 500 keeps only the first. On transitions are always appended.
			if (t.getTime() == previous.getTime() && !t.isOn() &&
				!previous.isOn())
			{ //combine this transition with last transition on list
				addIt = false;
			}
		}
		if (addIt)
		{
			getTransitions().add(t);
		}
	}

	public Trace(TimeBin b)
	{
		super();
		bin = b;
	}

	public Trace(TimeBin b, Transition first)
	{
		super();
		bin = b;
		addTransition(first);
	}

	public void addSeries(TraceSeries aSeries)
	{
		// One series per label, so adding a second series with the same label replaces the first.
		getSeries().put(aSeries.getSeriesLabel(), aSeries);
	}

	private Hashtable getSeries()
	{
		if (series == null)
		{
			series = new Hashtable();
		}
		return series;
	}

	public TraceSeries getSeriesFor(String seriesLabel)
	{
		return (TraceSeries) getSeries().get(seriesLabel);
	}

	public List getTransitions()
	{
		if (transitions == null)
		{
			transitions = new ArrayList();
		}
		return transitions;
	}

	protected TimeBin getBin()
	{
		return bin;
	}

	public void setInitialOn(boolean state)
	{
		initialStateOn = state;
	}

	public boolean isInitialStateOn()
	{
		return initialStateOn;
	}

	public void setInitialOutOfSight(boolean state)
	{
		initialStateOutOfSight = state;
	}

	public boolean isInitialStateOutOfSight()
	{
		return initialStateOutOfSight;
	}

	public void setKey(TraceKey aKey)
	{
		key = aKey;
	}

	public TraceKey getKey()
	{
		return key;
	}

}
