/*
 * Base for the analysis tables, whose rows are the behaviour list of the focal master file linked
 * to the subject analysis file. That list is fetched once and cached until setSubject is called.
 * Columns 0 and 1 are text. Columns 2 and up are Boolean checkboxes and are editable for any row.
 */
package mq.psy.jwatch.ui;

import java.util.List;

import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.FocalMasterFile;

public abstract class TableModelFocalAnalysisMasterFile extends JWatchTableModel {
    /**
     * The flag is only set once the master file exists. Until then getRows returns null and tries
     * again on the next call.
     */
    private boolean cachedRows = false;
    private List rows = null;
       
    protected List getRows() {
        // A null subject leaves rows as they are, which is null after setSubject.
        if (!cachedRows && subject != null) {
            FocalMasterFile fmf = ((FocalAnalysisMasterFile)subject).getFocalMasterFile();
            if (fmf.exists()) {
                rows = fmf.getCodes().getBehaviourList();
                cachedRows = true;
            }
        }
        
        return rows;
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return rowIndex >= 0 && columnIndex >= 2;
    }
    
    /**
     * The Boolean class makes JTable use a checkbox renderer and editor for the flag columns.
     */
    public Class getColumnClass(int columnIndex) {
        if (columnIndex >= 2) {
            return Boolean.class;
        }
        return String.class;
    }
    
    public void setSubject(Object s) {
        // This forces getRows to reload from the new subject, before super tells the table.
        cachedRows = false;
        rows = null;
        super.setSubject(s);
    }
    
}
