/*
 * Read-only list of the modifier code maps of a focal master file, taken from getCodeMaps(false),
 * with a key column and a modifier name column.
 */
package mq.psy.jwatch.ui;

import java.util.List;

import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.FocalMasterFile;
import mq.psy.jwatch.core.Modifier;

public class TableModelViewModifier extends JWatchTableModel {
    protected String[] defaultColumnNames() {
        String[] result = {
                "Key  Code",
                "Modifier"
        };
        
        return result;
}
    
    protected List getRows() {
        // A null subject gives no rows.
        if (getSubject() == null) return null;
    FocalMasterFile fmf = (FocalMasterFile)getSubject();
        
    if (fmf != null) {
        return fmf.getCodeMaps(false);
    } else {
        return null;
    }
}
    
    public Object getValueAt(int row, int col) {
        CodeMap item = (CodeMap) getItemAt(row);
    
        if (item == null) return null;
    
    Object value;
        
        switch (col) {
        // Any column other than 1 shows the key.
        default:
        case 0:
                value = item.getCode().getKey();
                break;
                
            case 1:
                // The modifier's plain name is shown, not a label as in the behaviour view.
                value = ((Modifier)item.getValue()).getName();
        break;
    }
    
        return value;
}
    
    public boolean isCellEditable(int row, int col) {
        return false;
}
}
