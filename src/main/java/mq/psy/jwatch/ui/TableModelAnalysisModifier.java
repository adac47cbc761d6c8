/*
 * Table model listing behaviour code maps with key, name and a third, boolean column. That column
 * reads and writes the modified flag of each behaviour's analysis detail, which the focal analysis
 * master file holds per code.
 */
package mq.psy.jwatch.ui;

import mq.psy.jwatch.core.Behaviour;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.analysis.BehaviourAnalysisDetail;

public class TableModelAnalysisModifier extends TableModelFocalAnalysisMasterFile {
    protected String[] defaultColumnNames() {
        String[] result = { "Key  Code", "Behaviour", "Modifier" };
        return result;
    }
    public Object getValueAt(int row, int col) {
        CodeMap item = (CodeMap)getItemAt(row);
        // A null item yields an empty cell.
        if (item == null) {
            return null;
        }
        Object value;
        switch (col) {
            case 0:
                value = item.getCode().getKey();
                break;
            case 1:
                // Assumes each row's value is a Behaviour; any other CodeDescription type throws
                // ClassCastException.
                value = ((Behaviour) item.getValue()).getName();
                break;
            case 2:
                {
                    // The flag lives in the master file's detail for this code, not in the code
                    // map itself.
                    BehaviourAnalysisDetail detail =
                        ((FocalAnalysisMasterFile) subject).getBehaviourDetail(
                            item.getCode());
                    value = new Boolean(detail.isModified());
                    break;
                }
            default:
                // Any column beyond 2 falls back to the key code.
                value = item.getCode().getKey();
        }
        return value;
    }
    
    public void setValueAt(Object o, int row, int col) {
        //Ignore edits to cells that are not editable
        if (!isCellEditable(row, col)) {
            return;
        }
        CodeMap item = (CodeMap)getItemAt(row);
        if (item == null) {
            //Not a valid item
            return;
        }
        switch (col) {
            // Only column 2 is written back; edits to the key or name columns are dropped.
            case 2 :
                {
                    // Expects the edited value to be a Boolean.
                    Boolean b = (Boolean) o;
                    BehaviourAnalysisDetail detail =
                        ((FocalAnalysisMasterFile) subject).getBehaviourDetail(
                            item.getCode());
                    detail.setModified(b);
                    break;
                }
            
            default :
        }
        
    }
}
