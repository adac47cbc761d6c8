package mq.psy.jwatch.util;

/**
 * Ticked by a Stopwatch, on the stopwatch's thread, every tick interval.
 */
public interface StopwatchClient {

	public void tick(Stopwatch watch);
}
