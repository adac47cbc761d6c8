/*
 * Returning the Save As label makes the inherited save always ask for a path.
 */
package mq.psy.jwatch.ui;

public class SaveAsAction extends SaveAction {
    public SaveAsAction(TabletPanel p) {
        super(p);
    }

    public String getLabel() {
        return SAVE_AS_LABEL;
    }
}
