/*
 * Editable table over a focal data file's log entries, with columns for raw elapsed milliseconds,
 * formatted time, key and description. An edit to column 0 retimes an entry, or on the end row
 * moves the log's stop time. An edit to column 2 replaces an entry's key. The end-of-file row is
 * only filled in when the data file exists on disk; otherwise that row reads as null like any
 * missing entry.
 */
package mq.psy.jwatch.ui;

import java.util.List;

import java.util.Date;

import mq.psy.jwatch.core.CodeEntry;
import mq.psy.jwatch.core.CodeEntryLog;
import mq.psy.jwatch.core.FocalDataFile;
import mq.psy.jwatch.util.MillisecondFormatter;

public class TableModelEditData extends JWatchTableModel {
    protected String[] defaultColumnNames() {
        String[] result = {
                "Elapsed(ms)",
                "Time",
                "Key  Pressed",
                "Behaviour / *Modifier"
        };
        
        return result;
    }
    
    protected List getRows() {
        return subject == null ? null : ((FocalDataFile) subject).getLog().getEntries();
    }
    
    public Object getValueAt(int row, int col) {
        FocalDataFile subject = (FocalDataFile)getSubject();
        CodeEntry item = (CodeEntry) getItemAt(row);
        // Unlike the capture table, the end marker also needs the file handle to exist.
        boolean showEOF = (hasDummyRow() && (row == getRowCount() - 1)) && subject.getFileHandle().exists();
        long duration = subject.getLog().getDuration();
        
        if (item == null && !showEOF)
            return null;
        
        Object value = null;
        
        switch (col) {
            // The default branch is written first, but the switch still matches cases 0 to 3
            // first, so only other columns reach it.
            default:
                value = item.getCodeLabel();
                break;
                
            case 0:
                if (showEOF) {
                    // The end row shows the duration as a bare millisecond count, for example
                    // 65000 for 65 seconds, so the user can edit it as a number.
                    value = String.valueOf(duration);
                    break;
                }
                value = String.valueOf(item.getObservationTime());
                break;
                
            case 1:
                value = showEOF ? MillisecondFormatter.getTimeString(duration) : item.getObservationTimeString();
                break;
                
            case 2:
                value = showEOF ? "EOF" : item.getCodeLabel();
                break;
                
            case 3:
                value = showEOF ? "" : item.getCodeNameLabel();
                break;
        }
        
        return value;
    }
    
    public void setValueAt(Object o, int row, int col) {
        // Because the row is compared with getRowCount, the dummy end row passes this check as
        // well.
        if ((isCellEditable(row, col)) && (row < getRowCount())) {
            
            // Only column 0 of the dummy row is the end time; the other cells of that row are
            // refused by isCellEditable.
            boolean isEOFTimeCell = (hasDummyRow() && (row == getRowCount() - 1) && (col == 0));
            FocalDataFile file = (FocalDataFile)getSubject();
            CodeEntryLog log = file.getLog();
            String s = (String)o;
            
            switch (col) {
                default:
                    break;
                case 0:
                    try {
                        // new Long also throws NumberFormatException for values outside the long
                        // range, so such an edit is dropped like text.
                        Long milliseconds = new java.lang.Long(s);
                        if (isEOFTimeCell) {
                            // The stop time is the start time plus the typed offset; for example,
                            // a start at 10:00:00.000 and an input of 90000 give 10:01:30.000.
                            long stopTime = log.getStartTime().getTime() + milliseconds.longValue();
                            log.setStopTime(new Date(stopTime));
                            // Only the end-time edit fires a refresh here; entry edits fire no
                            // event from this method.
                            fireTableDataChanged();
                        } else {
                            log.updateEntryTimeStamp(row, milliseconds.longValue());
                        }
                    } catch (java.lang.NumberFormatException e) {
                        // non-numeric input is ignored
                    }
                    
                    break;
                case 2:
                    // Column 2 passes the typed text to the log as the entry's new key.
                    log.updateEntryKey(row, s);
                    break;
            }
            
        }
    }
    
    /**
     * Only columns 0 and 2 are editable, and on the end row only column 0 is.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean isEOFRow = (hasDummyRow() && (rowIndex == getRowCount() - 1));
        boolean isEOFNonEditable = isEOFRow && columnIndex > 0;
        
        return rowIndex >= 0 && !isEOFNonEditable && ((columnIndex == 0) || (columnIndex == 2));
    }
    
    /**
     * Every text is accepted; TableValidatedDocument calls this for the cell being edited.
     */
    public boolean isValid(String dataEntered, int row, int col) {
        return true;
    }
}
