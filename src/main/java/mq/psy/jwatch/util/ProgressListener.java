package mq.psy.jwatch.util;

import java.util.EventListener;

/**
 * Told of a processor's progress, on the processor's thread: progressStart once before the
 * first unit, progressReport with the 0-based index of each unit done, progressStop at the end.
 */
public interface ProgressListener
extends EventListener {

	public void progressStart(int min, int max);

	public void progressReport(int value);

	public void progressStop();
}
