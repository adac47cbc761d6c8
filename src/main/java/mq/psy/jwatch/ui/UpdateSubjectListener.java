/*
 * Callback interface whose single no-argument method, updateSubject, carries an event-style
 * notification.
 */
package mq.psy.jwatch.ui;

import java.util.EventListener;

public interface UpdateSubjectListener extends EventListener {
    public void updateSubject();
}
