/*
 * Gives each behaviour, or behaviour plus modifier, one shared TraceKey instance that is kept for
 * the whole run. Its string form is the behaviour's code key followed by the modifier's code key,
 * and equality and sorting compare that string. Because the constructors are private, keys can
 * only be obtained through getKeyFor.
 */
package mq.psy.jwatch.core.analysis;

import java.util.Hashtable;

import mq.psy.jwatch.core.Code;

public class TraceKey implements Comparable
{

	private static Hashtable _keys = new Hashtable();
	private Code behaviour;
	private Code modifier;

	private TraceKey(Code b, Code m)
	{
		super();
		behaviour = b;
		modifier = m;
	}

	private TraceKey(Code b)
	{
		this(b, null);
	}

	public static TraceKey getKeyFor(Code b, Code m)
	{
		// Uses the same concatenated string that getKey builds, so a lookup finds the key created
		// by an earlier call.
		TraceKey key = (TraceKey) _keys.get(b.getKey() + m.getKey());
		if (key == null)
		{
			key = new TraceKey(b, m);
			_keys.put(b.getKey() + m.getKey(), key);
		}
		return key;
	}

	public static TraceKey getKeyFor(Code b)
	{
		TraceKey key = (TraceKey) _keys.get(b.getKey());
		if (key == null)
		{
			key = new TraceKey(b);
			_keys.put(b.getKey(), key);
		}
		return key;
	}

	public Code getBehaviour()
	{
		return behaviour;
	}

	public Code getModifier()
	{
		return modifier;
	}

	public boolean isModified()
	{
		return modifier != null;
	}

	public String getKey()
	{
		// A key with no modifier is just the behaviour's code key.
		return getBehaviour().getKey() + (isModified() ? getModifier().getKey() : "");
	}

	public int compareTo(Object o)
	{
		return this.getKey().compareTo(( (TraceKey) o).getKey());
	}

	public boolean equals(Object o)
	{
		boolean result = false;
		if (o != null && o instanceof TraceKey)
		{
			if ( ((TraceKey) o).getKey().equals(getKey()))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Set on the shared instance, so the change is seen by every trace and transition that holds
	 * this key.
	 */
	private boolean occursInFocalSample = false;
	public boolean occursInFocalSample()
	{
		return occursInFocalSample;
	}

	public void setOccursInFocalSample(boolean flag)
	{
		occursInFocalSample = flag;
	}

}
