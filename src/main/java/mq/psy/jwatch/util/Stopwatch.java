/*
 * Counts down a fixed duration on its own thread. Each tick recomputes elapsed and remaining and
 * passes the stopwatch itself to every client, so clients read the values through getElapsed and
 * getRemaining. run records the start time first, and getStart blocks other threads until that has
 * happened. Static formatters split milliseconds into clock fields.
 */
package mq.psy.jwatch.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs on its own thread and ticks every client each tickInterval until remaining reaches 0,
 * or until stopNow interrupts it.
 * Clients see one final tick with remaining 0, then one more sleep passes before run ends.
 */
public class Stopwatch
extends Thread {

	/**
	 * Clients are ticked on the stopwatch thread in the order they were added.
	 */
	private ArrayList clients = new ArrayList();
	private long start;
	private long now;
	private long elapsed;
	private long remaining;
	private long tickInterval;
	private long duration;
	
	public Stopwatch(StopwatchClient client, long tick, long howLongFor) {
	   super();
	   setTickInterval(tick);
	   setDuration(howLongFor);
	   addClient(client);
	}

	public void addClient(StopwatchClient c) {
		clients.add(c);
	}
	
	public void setTickInterval(long milliseconds) {
		tickInterval = milliseconds;
	}
	
	public void setDuration(long milliseconds) {
		duration = milliseconds;
	}
	
	private void update() {
		now = System.currentTimeMillis();
		elapsed = now - start;
		// Remaining is clamped at 0. With a duration of 5000 and 5200 ms elapsed, max(0, -200) =
		// 0, which ends the loop in run.
		remaining = Math.max(0, (duration - elapsed));
	}

	public void stopNow() {
		interrupt();
	}
	
	public void run() {
		// The start is set before the first tick so that any thread waiting in getStart is
		// released.
		setStart (System.currentTimeMillis());
			do {
				try {
					update();
					for (Iterator i = clients.iterator(); i.hasNext();) {
						((StopwatchClient) (i.next())).tick(this);	
					}
					// An interrupt from stopNow ends the run before remaining reaches 0.
					Thread.sleep(tickInterval, 0);
				} catch (InterruptedException e) {
						return;
				}
			} while ( remaining > 0);

	}
	
	public long getElapsed() {
		return elapsed;
	}

	public long getRemaining() {
		return remaining;
	}
	
	/*
	 * Return the remaining time if the current time was 'time'
	 */
	public long getRemainingAt(long time) {
		// These locals shadow the fields and leave them untouched. With start 1000, duration 5000
		// and time 4500, the result is 1500.
		long elapsed = time - start;
		long remaining = Math.max(0, (duration - elapsed));
		return remaining;
	}
	
	private boolean isStartSet = false;
	public synchronized long getStart() {
		// Polls in 1 ms waits under the lock until setStart has run. Interrupts are swallowed, so
		// the wait continues.
		while (! isStartSet) {
			try {
				this.wait(1);
			} catch (InterruptedException e) {}
		}
		this.notifyAll();
		return start;
	}

	public void setStart(long timeStamp) {
		start = timeStamp;
		isStartSet = true;
	}
	
	/**
	 * The formatting helpers below use the same arithmetic as MillisecondFormatter.
	 */
	private static String zeroPadded(long l) {
		return (( l < 10 )? "0":"") + l;
	}

	public static long getHours(long milliseconds) { 
			return milliseconds / (long) (60 * 60 * 1000);
		}
	
		public static long getMinutes(long milliseconds) { 
			return (milliseconds / (long) (60 * 1000) % 60);
		}
	
		public static long getSeconds(long milliseconds) { 
			return (milliseconds / 1000 % 60);
		}
	
		public static long getHundredths(long milliseconds) { 
			return (milliseconds %1000) / 10;
		}
	
		public static String getHoursString(long milliseconds){
			return zeroPadded(getHours(milliseconds));
		}
		
		public static String getMinutesString(long milliseconds){
			return zeroPadded(getMinutes(milliseconds));
		}
		
		public static String getSecondsString(long milliseconds){
			return zeroPadded(getSeconds(milliseconds));
		}
		
		public static String getHundredthsString(long milliseconds){
			return zeroPadded(getHundredths(milliseconds));
		}
	
	
}
