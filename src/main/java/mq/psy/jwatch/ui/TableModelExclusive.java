/*
 * Lists the behaviours of the focal master file behind an analysis master file. It shows each
 * behaviour's key and name label, plus two checkboxes: whether the behaviour is subtracted and
 * whether it is ignored. Rows, the Boolean class of columns 2 and 3, and their editability come
 * from TableModelFocalAnalysisMasterFile. Every checkbox read or write looks up the
 * BehaviourAnalysisDetail that the analysis file holds for the row's code.
 */
package mq.psy.jwatch.ui;

import mq.psy.jwatch.core.Behaviour;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.analysis.BehaviourAnalysisDetail;

public class TableModelExclusive extends TableModelFocalAnalysisMasterFile {
    protected String[] defaultColumnNames() {
        String[] result =
                {"Key  Code",
                "Behaviour",
                "Subtract",
               "Ignore"};
        return result;
    }
    
    public Object getValueAt(int row, int col) {
        CodeMap item = (CodeMap) getItemAt(row);
            if (item == null)
                 return null;
            
        Object value = null;
        BehaviourAnalysisDetail detail;
        
            switch (col) {
            // Columns past 3 fall back to the key.
            default:
                value = item.getCode().getKey();
                break;
                
            case 0:
                value = item.getCode().getKey();
                break;
                
            case 1:
                value = ((Behaviour) item.getValue()).getNameLabel();
                break;
            
            case 2:
            detail = ((FocalAnalysisMasterFile)subject).getBehaviourDetail(item.getCode());
            // Each flag is read fresh from the detail on every paint, so changes made elsewhere
            // show up on the next repaint.
            value = new Boolean(detail.isSubtracted());
                break;
            
            case 3:
            detail = ((FocalAnalysisMasterFile)subject).getBehaviourDetail(item.getCode());
            value = new Boolean(detail.isIgnored());
                break;
                
            
        }
        
        return value;
    }
    
    public void setValueAt(Object o, int row, int col) {
        // The base rule allows only columns 2 and up, so with four columns only the Subtract and
        // Ignore cells get past this guard.
        if ((isCellEditable(row, col)) && (row < getRowCount())) {
            
            CodeMap item = (CodeMap) getItemAt(row);
                 if (item == null)
                       return;
            
        Boolean b;
        
            switch (col) {
            
            case 2:
                    b = (Boolean)o;
                    BehaviourAnalysisDetail detail = ((FocalAnalysisMasterFile)subject).getBehaviourDetail(item.getCode());
                    detail.setSubtracted(b);
                break;

            case 3:
                    b = (Boolean)o;
                    // detail is declared in case 2, and a switch block is a single scope, so case
                    // 3 reuses the name without declaring it again.
                    detail = ((FocalAnalysisMasterFile)subject).getBehaviourDetail(item.getCode());
                    detail.setIgnored(b);
                break;
           
            }
            
        }
    }    
}
