/*
 * Square matrix of behaviours. Each row is a behaviour, and there is one checkbox column per
 * behaviour, headed by its key, marking whether the row behaviour switches off the column
 * behaviour. Ticking a cell sets the pair both ways, so the matrix stays symmetric. Column names
 * are rebuilt from the rows on each setSubject, followed by a structure change so the table
 * recreates its columns.
 */
package mq.psy.jwatch.ui;

import mq.psy.jwatch.core.Behaviour;
import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.analysis.BehaviourAnalysisDetail;

public class TableModelState extends TableModelFocalAnalysisMasterFile {
    
    protected String[] defaultColumnNames() {
        // There are two fixed columns plus one per behaviour; for example, three behaviours give
        // five columns, and column 4 is headed by the third behaviour's key.
        if (subject != null && getRows() != null) {
            String[] result = new String[getRows().size() + 2];
            result[0] = "Behaviour";
            result[1] = "Key  Code";
            
            for (int i = 2; i < result.length; i++) {
                result[i] = ((CodeMap) getRows().get(i - 2)).getCode().getKey();
            }
            
            return result;
        } else {
            String[] result = new String[2];
            result[0] = "Behaviour";
            result[1] = "Key  Code";
            return result;
        }
    }
    
    public Object getValueAt(int row, int col) {
        CodeMap item = (CodeMap)getItemAt(row);
        if (item == null) {
            return null;
        }
        
        Object value = null;
        
        switch (col) {
            case 0:
                value = ((Behaviour)item.getValue()).getName();
                break;
                
            case 1:
                value = item.getCode().getKey();
                break;
                
            default:
                BehaviourAnalysisDetail detail = ((FocalAnalysisMasterFile) subject).getBehaviourDetail(item.getCode());
                // The column's code is rebuilt from its header key. defaultColumnNames is
                // recomputed on every read of a flag cell.
                value = new Boolean(detail.switchesOff(new Code(defaultColumnNames()[col])));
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
        
        switch (col) {
            case 0:
            case 1:
                break;
                
            default:
                Boolean b = (Boolean)o;
                
                Code rowCode = item.getCode();
                // Column col maps to row col - 2 of the behaviour list, in the same order as the
                // headers.
                Code colCode = ((CodeMap) getRows().get(col - 2)).getCode();
                
                BehaviourAnalysisDetail rowDetail = ((FocalAnalysisMasterFile)subject).getBehaviourDetail(rowCode);
                BehaviourAnalysisDetail colDetail = ((FocalAnalysisMasterFile)subject).getBehaviourDetail(colCode);
                
                // Both directions are set so the mirror cell agrees. A full data change is fired
                // so that mirror cell repaints too.
                rowDetail.setSwitchesOff(colCode, b);
                colDetail.setSwitchesOff(rowCode, b);
                
                fireTableDataChanged();
                break;
        }
    }
    
    public boolean isCellEditable(int row, int col) {
        // row != col - 2 excludes the diagonal, a behaviour against itself; for example row 0 with
        // column 2.
        return row >= 0 && col >= 2 && row != col - 2;
    }
    
    public void setSubject(Object s) {
        // super runs first, so the row cache is cleared and the new subject is set before
        // defaultColumnNames reads the rows.
        super.setSubject(s);
        columnNames = defaultColumnNames();
        fireTableStructureChanged();
    }
}
