package mq.psy.jwatch.core.analysis;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.ResultsFile;

/**
 * One interval of the session, from startTime for duration. It holds one Trace per TraceKey and
 * links to the preceding bin so the on-state can be looked up backwards.
 */
public class TimeBin
{
	private long duration;
	private ResultsFile resultsFile;
	private TimeBin previous;
	private long startTime;
	private Hashtable traces;
	private Transition latestOnTransition = null;
	/**
	 * Adds a trace for a given behaviour with no modifier.
	 */
	public void addTrace(Trace t, Code behaviour)
	{
		TraceKey key = TraceKey.getKeyFor(behaviour);
		addTrace(t, key);
	}

	/**
	 * Adds a trace for a given behaviour and modifier.
	 */
	public void addTrace(Trace t, Code behaviour, Code modifier)
	{
		TraceKey key = TraceKey.getKeyFor(behaviour, modifier);
		addTrace(t, key);
	}

	/**
	 * Stamps the key onto the trace and replaces any trace already stored under the same key.
	 */
	public void addTrace(Trace t, TraceKey key)
	{
		t.setKey(key);
		getTraces().put(key, t);
	}

	/**
	 * duration of the bin
	 */
	public long getDuration()
	{
		return duration;
	}

	protected FocalAnalysisMasterFile getFocalAnalysisMaster()
	{
		return resultsFile.getFocalAnalysisMaster();
	}

	public TimeBin getPrevious()
	{
		return previous;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getEndTime()
	{
		return getStartTime() + getDuration();
	}

	public Trace getTraceFor(Code behaviour)
	{
		return (Trace) getTraces().get(TraceKey.getKeyFor(behaviour));
	}

	public Trace getTraceFor(Code behaviour, Code modifier)
	{
		return (Trace) getTraces().get(TraceKey.getKeyFor(behaviour, modifier));
	}

	public Trace getTraceFor(TraceKey key)
	{
		return (Trace) getTraces().get(key);
	}

	/**
	 * Created lazily, so a bin with no traces answers lookups with null.
	 */
	public Hashtable getTraces()
	{
		if (traces == null)
		{
			traces = new Hashtable();
		}
		return traces;
	}

	public Collection getTraceList()
	{
		return getTraces().values();
	}

	public TimeBin(long dur, long start, TimeBin prev, ResultsFile file)
	{
		super();
		duration = dur;
		startTime = start;
		previous = prev;
		resultsFile = file;
	}

	/**
	 * Kept as this bin's latest on transition; each later call overwrites it.
	 */
	public void addOnTransitionFor(TraceKey key, long entryTime)
	{
		latestOnTransition = new Transition(key, entryTime, true);
		addTransition(key, latestOnTransition);
	}

	public void addOffTransitionFor(TraceKey key, long entryTime,
									boolean isOutOfSight)
	{
		Transition t = new Transition(key, entryTime, false);
		t.setOutOfSight(isOutOfSight);
		addTransition(key, t);
	}

	/**
	 * The first transition for a key creates its trace. Later ones are appended, and Trace may
	 * merge them.
	 */
	private void addTransition(TraceKey key, Transition tr)
	{
		Trace behaviourTrace = getTraceFor(key);
		if (behaviourTrace == null)
		{
			behaviourTrace = new Trace(this, tr);
			addTrace(behaviourTrace, key);
		}
		else
		{
			behaviourTrace.addTransition(tr);
		}
	}

	/**
	 * Walks back through previous bins until one has an on transition. Returns null if no bin in
	 * the chain has one.
	 */
	public Transition getLatestOnTransition()
	{
		Transition result = latestOnTransition;
		if (result == null && getPrevious() != null)
		{
			result = getPrevious().getLatestOnTransition();
		}
		return result;
	}

	/**
	 * Zero when there is no out-of-sight code or this bin has no trace for it.
	 */
	public double getOutOfSightDuration()
	{
		double result = 0;
		FocalAnalysisMasterFile faf = getFocalAnalysisMaster();
		Code outOfSight = faf.getOutOfSight();
		if (outOfSight != null)
		{
			Trace t = getTraceFor(outOfSight);
			if (t != null)
			{
				TraceSeries s = t.getSeriesFor(
					TraceSeries.SERIES_STATE_ALL_DURATION);
				result = s.getSum();
			}
		}
		return result;
	}

	/**
	 * returns the in sight time in the bin - note the adjusted duration already takes
	 * into account possible subtracted time...
	 */
	public double getInSightDuration()
	{
		FocalAnalysisMasterFile faf = getFocalAnalysisMaster();
		Code outOfSight = faf.getOutOfSight();
		double result;
		// Example: duration 600 with out-of-sight time of 100. If out of sight is subtracted, the
		// adjusted duration is already 500. Otherwise the result is 600 - 100 = 500. Taking it off
		// in both places would give 400.
		if (outOfSight != null && faf.isSubtracted(outOfSight))
		{ //subtraction may or may not be in effect..
			result = getAdjustedDuration(); //getAdjustedDuration takes into account any subtracted measures...
		}
		else
		{ //out of sight messes up assessment of the amount of "in sight" time calculated...
			result = getAdjustedDuration() - getOutOfSightDuration();
		}
		return result;
	}

	private boolean isAdjustedDurationCalculated = false;
	private double adjustedDuration; //also subtracts any subtracted measures
	/**
	 * takes into account any subtracted measures
	 */
	public double getAdjustedDuration()
	{
		/* cached, as this iterates through the behaviours; it is calculated only once per bin. */
		if (!isAdjustedDurationCalculated)
		{
			// Computed on the first call only, so traces added later are not reflected. Example:
			// duration 600 with subtracted behaviours summing 50 and 30 gives 520.
			double subtractedDuration = 0d;
			FocalAnalysisMasterFile faf = getFocalAnalysisMaster();
			List behaviours =
				faf.getFocalMasterFile().getCodes().getBehaviourList();
			for (Iterator i = behaviours.iterator(); i.hasNext(); )
			{
				CodeMap bm = (CodeMap) i.next();
				if (faf.isSubtracted(bm.getCode()))
				{
					Trace t = getTraceFor(bm.getCode());
					if (t != null)
					{
						TraceSeries s = t.getSeriesFor(
							TraceSeries.SERIES_STATE_ALL_DURATION);
						subtractedDuration += s.getSum();
					}
				}
			}
			adjustedDuration = getDuration() - subtractedDuration;
			isAdjustedDurationCalculated = true;
		}
		return adjustedDuration;
	}

	/**
	 * Gives every listed key an empty trace, replacing any existing one. Lookups for those keys
	 * then return a trace even if no transition ever arrives.
	 */
	public void setupTraces(Collection traceKeys)
	{
		for (Iterator it = traceKeys.iterator(); it.hasNext(); )
		{
			TraceKey key = (TraceKey)it.next();
			addTrace(new Trace(this), key);
		}
	}

}
