/*
 * Read-only list of the behaviour code maps of a focal master file, taken from getCodeMaps(true).
 * It shows each behaviour's key and name label, and can find the row that holds a given letter.
 */
package mq.psy.jwatch.ui;

import java.util.List;

import mq.psy.jwatch.core.Behaviour;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.FocalMasterFile;

public class TableModelViewBehaviour extends JWatchTableModel {
 
    protected String[] defaultColumnNames() {
        String[] result = {
            "Key  Code",
            "Behaviour"
    };
        return result;
}
    
    protected List getRows() {
        // A null subject gives no rows.
        if (getSubject() == null) return null;
    FocalMasterFile fmf = (FocalMasterFile)getSubject();
        
    if (fmf != null) {
        return fmf.getCodeMaps(true);
    } else {
        return null;
    }
}
    
    public Object getValueAt(int row, int col) {
        CodeMap item = (CodeMap) getItemAt(row);
    
        if (item == null)
            return null;
    
    Object value;
        
        switch (col) {
        // Any column other than 1 shows the key.
        default:
        case 0:
                value = item.getCode().getKey();
                break;
                
            case 1:
                value = ((Behaviour)item.getValue()).getNameLabel();
        break;
    }
    
        return value;
    
}
    
    public boolean isCellEditable(int row, int col) {
        return false;
}

    /**
     * Both columns of every row are compared with the letter. The last matching row index is
     * returned, or -1; for example, if key "a" is in row 2, the result is 2. A behaviour label
     * equal to the letter also matches.
     */
    public int getRow( String aLetter )
     {
       int rowNumber = -1;
       for ( int i = 0; i < getRows().size(); i++ )
         for ( int j = 0; j < 2; j++ )
           if ( ((String) getValueAt(i, j)).equals( aLetter ) )
             rowNumber = i;
       return rowNumber;
     }

}
