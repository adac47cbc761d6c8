/*
 * Listener type with a single no-argument callback, subjectReset.
 */
package mq.psy.jwatch.ui;

import java.util.EventListener;

public interface SubjectResetListener extends EventListener {
    public void subjectReset();
}
