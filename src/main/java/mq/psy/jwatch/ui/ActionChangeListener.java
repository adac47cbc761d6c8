/*
 * Receives the changed Action whenever Action.fireChanged notifies its registered listeners.
 */
package mq.psy.jwatch.ui;

import java.util.EventListener;

public interface ActionChangeListener extends EventListener {

	public void actionChanged( Action b);

}
