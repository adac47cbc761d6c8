/*
 * Shows the entries of a focal data file's log as three columns: formatted time, key pressed and
 * behaviour or modifier description. Rows are read from the log on each getRows call. When the
 * base model reports a dummy row, the last row becomes an end marker that shows the log's total
 * duration.
 */
package mq.psy.jwatch.ui;

import java.util.List;

import mq.psy.jwatch.core.CodeEntry;
import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.util.MillisecondFormatter;

public class TableModelDataCapture extends JWatchTableModel {
    public static final String KEY_PRESSED_COLUMN = "Key  Pressed";
    public static final String CODE_DESCRIPTION_COLUMN = "Behaviour / *Modifier";
    
    protected String[] defaultColumnNames() {
        String[] result = {
                "Time",
                KEY_PRESSED_COLUMN,
                CODE_DESCRIPTION_COLUMN
        };
        
        return result;
    }
    
    /**
     * Without a subject there are no rows; otherwise the log's entry list is returned as it is.
     */
    protected List getRows() {
        return subject == null ? null : ((FocalDataFile) subject).getLog().getEntries();
    }
    
    public Object getValueAt(int row, int col) {
        CodeEntry item = (CodeEntry) getItemAt(row);
        
        // The extra last row has no log entry behind it, so item may be null there, and that row
        // must still render.
        boolean showEOF = (hasDummyRow() && (row == getRowCount() - 1));
        
        if (item == null && !showEOF) {
            return null;
        }
        Object value;
        
        switch (col) {
            case 0:
                if (showEOF) {
                    FocalDataFile subject = (FocalDataFile)getSubject();
                    // The end row's time is the whole log duration, formatted like the entry
                    // times.
                    value = MillisecondFormatter.getTimeString(subject.getLog().getDuration());
                    break;
                }
                value = item.getObservationTimeString();
                break;
                
            case 1:
                value = showEOF ? "EOF" : item.getCodeLabel();
                break;
                
            case 2:
                value = showEOF ? "" : item.getCodeNameLabel();
                break;
                
            // Any column past 2 falls back to the key label.
            default:
                value = showEOF ? "" : item.getCodeLabel();
                break;
        }
        
        return value;
    }
}
