/*
 * Notified with the source object whenever an entry is added or removed.
 */
package mq.psy.jwatch.ui;

import java.util.EventListener;

public interface EntryChangeListener extends EventListener {

	public void entryAdded( Object source);
	public void entryRemoved( Object source);
}
