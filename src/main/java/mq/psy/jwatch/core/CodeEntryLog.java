/*
 * Keeps the entries of one observation in logged order, with its start and stop times and the code
 * maps used to label them. Adding or removing an entry through this class notifies the registered
 * EntryChangeListeners on the calling thread. Insertions and edits by row do not notify them. Set
 * the start time before logging, because each CodeEntry takes its elapsed time from it when
 * constructed.
 */
package mq.psy.jwatch.core;

import java.util.ArrayList;

import java.util.Date;

import javax.swing.event.EventListenerList;

import mq.psy.jwatch.ui.EntryChangeListener;

/**
 * The entries of an observation, in the order they were logged, with its start and stop times.
 * Listeners are told of each entry added or removed.
 */
public class CodeEntryLog
{
    private ArrayList entries = new ArrayList();
    private Date startTime;
    private Date stopTime;
    private CodeMapSet codeMaps;
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Package-private, so that CodeEntry can read the maps when it looks up a name label.
     */
    CodeMapSet getCodeMaps()
    {
        return codeMaps;
    }

    public void setCodeMaps( CodeMapSet maps )
    {
        codeMaps = maps;
    }

    public Date getStartTime()
    {
        return startTime;
    }

    public void setStartTime( Date d )
    {
        startTime = d;
    }

    public Date getStopTime()
    {
        return stopTime;
    }

    public void setStopTime( Date d )
    {
        stopTime = d;
    }

    /**
     * @return stop less start in milliseconds, 0 while either is unset
     */
    public long getDuration()
    {
        return (startTime == null || stopTime == null) ? 0 :
            stopTime.getTime() - startTime.getTime();
    }

    public boolean isLoggingInProgress()
    {
        // Logging is in progress from when the start time is set until a stop time is set.
        return startTime != null && stopTime == null;
    }

    public ArrayList getEntries()
    {
        return entries;
    }

    public CodeEntry entryAt( int i )
    {
        return (CodeEntry) entries.get( i );
    }

    public CodeEntry firstEntryFor( Code c )
    {
        // Scans from the front, so the earliest matching entry wins; the result is null when the
        // code never occurs.
        for( int i = 0; i < entries.size(); i++ )
        {
            if( entryAt( i ).getCode().equals( c ) )
            {
                return entryAt( i );
            }
        }
        return null;
    }

    public CodeEntry lastEntry()
    {
        return entries.isEmpty() ? null : entryAt( entries.size() - 1 );
    }

    public void addEntry( CodeEntry e )
    {
        entries.add( e );
        fireEntryAdded( e );
    }

    /**
     * Logs the code at the given absolute time.
     */
    public CodeEntry addForCode( Code c, long timeStamp )
    {
        // The entry is made relative to the start time: with a start of 1000000000000 and a
        // timeStamp 3000 later, it stores 3000. With no start time, it stores the absolute time.
        CodeEntry e = new CodeEntry( this, c, new Date( timeStamp ) );
        addEntry( e );
        return e;
    }

    public void insertEntriesAt( int index, ArrayList newEntries )
    {
        // Unlike addEntry, this adds the entries without notifying listeners.
        entries.addAll( index, newEntries );
    }

    public void removeEntry( CodeEntry e )
    {
        entries.remove( e );
        fireEntryRemoved( e );
    }

    public void updateEntryKey( int row, String key )
    {
        // Replaces the entry's Code object instead of changing it, since Code's key is final.
        entryAt( row ).setCode( new Code( key ) );
    }

    public void updateEntryTimeStamp( int row, long elapsed )
    {
        entryAt( row ).setObservationTime( elapsed );
    }

    public void addEntryChangeListener( EntryChangeListener l )
    {
        // The listener array holds class and listener pairs, so stepping back by two from the last
        // slot visits only listeners; the same instance is never registered twice.
        Object[] listeners = listenerList.getListenerList();
        for( int i = listeners.length - 1; i >= 0; i -= 2 )
        {
            if( listeners[i] == l )
            {
                return;
            }
        }
        listenerList.add( EntryChangeListener.class, l );
    }

    protected void fireEntryAdded( CodeEntry e )
    {
        Object[] listeners = listenerList.getListenerList();
        // Starting at length - 2 visits only the class slots, so listeners are notified
        // last-registered first.
        for( int i = listeners.length - 2; i >= 0; i -= 2 )
        {
            if( listeners[i] == EntryChangeListener.class )
            {
                ((EntryChangeListener) listeners[i + 1]).entryAdded( e );
            }
        }
    }

    protected void fireEntryRemoved( CodeEntry e )
    {
        Object[] listeners = listenerList.getListenerList();
        for( int i = listeners.length - 2; i >= 0; i -= 2 )
        {
            if( listeners[i] == EntryChangeListener.class )
            {
                ((EntryChangeListener) listeners[i + 1]).entryRemoved( e );
            }
        }
    }
}
