/*
 * Lists the behaviours of the focal master file linked to an analysis master file. It shows each
 * behaviour's key and name label, plus a checkbox marking whether the behaviour is analysed as an
 * event. Rows, editability and the Boolean class of column 2 come from
 * TableModelFocalAnalysisMasterFile. Reads and writes of the checkbox go through the
 * BehaviourAnalysisDetail that the analysis file keeps for each code.
 */
package mq.psy.jwatch.ui;

import mq.psy.jwatch.core.Behaviour;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.analysis.BehaviourAnalysisDetail;

public class TableModelEventAnalysis extends TableModelFocalAnalysisMasterFile {
    protected String[] defaultColumnNames() {
        String[] result =
                {"Key  Code",
                "Behaviour",
               "Event Analysis"};
        return result;
    }
    
    public Object getValueAt(int row, int col) {
        CodeMap item = (CodeMap) getItemAt(row);
            if (item == null)
                 return null;
            
        Object value = null;
        BehaviourAnalysisDetail detail;
        
            switch (col) {
            // Columns past 2 fall back to the key.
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
            // The flag is wrapped as a Boolean because the base class declares column 2 Boolean,
            // so the table draws a checkbox.
            value = new Boolean(detail.isEvent());
                break;
        }
        
        return value;            
    }
    
 public void setValueAt(Object o, int row, int col) {
        if (!isCellEditable(row, col)) {
            return;
        }

        CodeMap item = (CodeMap) getItemAt(row);

        if (item == null) {
            return;
        }

            Boolean b;

        // With three columns and the base rule that only columns 2 and up are editable, column 2
        // is the only cell that arrives here. Its value is the Boolean from the checkbox editor.
        switch (col) {
            case 2:
                b = (Boolean)o;
                BehaviourAnalysisDetail detail = ((FocalAnalysisMasterFile) subject).getBehaviourDetail(item.getCode());
                                detail.setEvent(b);
            break;

       
        }
    }     
}
