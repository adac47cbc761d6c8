package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.List;

import java.util.StringTokenizer;

import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.CodeDescription;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.CodeMapSet;
import mq.psy.jwatch.core.CombinationsMasterFile;

/**
 * Rows are combined codes. Column 2 lists the key codes each combined code replaces.
 */
public class TableModelCombinationMasterFile extends JWatchTableModel {
    /**
     * Also used by isValid to find the key column; the double spaces must match the header.
     */
    public static final String COMBINED_KEY_CODE = "Combined  Key  Code";

    protected String[] defaultColumnNames() {
        String[] result = {COMBINED_KEY_CODE,"Behaviour/Modifier", "Replaced  Key  Codes"};
        return result;
    }


    protected List getRows() {
        return subject == null 
            ? null 
            : ((CombinationsMasterFile)subject).getCombinedCodesMapSet().getCodeDescriptionList();
    }

    
    public Object getValueAt(int row, int col) {
        CodeMap item = (CodeMap)getItemAt(row);
        if (item == null) {
            return null;
        }
        Object value;
        switch (col) {
            case 0:
                value = item.getCode().getKey();
                break;
            case 1:
                value = item.getValue().getName();
                break;
            case 2:
                // The replaced-codes text comes from the subject, not the row's CodeMap.
                value = ((CombinationsMasterFile)subject).getReplacedStringFor(item.getCode());
                break;
            default:
                value = item.getCode().getKey();
        }
        return value;
    }
   
    public void setValueAt(Object o, int row, int col) {
        if (isCellEditable(row,col) && row < getRowCount()) {
            CombinationsMasterFile subject = (CombinationsMasterFile)getSubject();
            CodeMapSet codeMaps = subject.getCombinedCodesMapSet();
            CodeMap cm = (CodeMap)getItemAt(row);
            String s = (String)o;
            // Only column 0 of a dummy or missing row creates an entry.
            if (!isDummyRow(row) && cm != null) {
                //A "real" row: just edit the value
                switch (col) {
                    case 0:
                        // An empty or unchanged key leaves the map alone.
                        if (!s.equals("") && !s.equals(cm.getCode().getKey())) {
                            //Recode changes the key for this code map, and its replaced codes follow it
                            Object l = subject.getReplacedCodes().remove(cm.getCode());
                            codeMaps.reCode(cm, s);
                            if (l != null) subject.getReplacedCodes().put(cm.getCode(), l);
                        }
                        break;
                    case 1:
                        //Set the name
                        cm.getValue().setName(s);
                        break;
                    case 2:
                        //Set the list
                        ArrayList result = new ArrayList();
                        // Splits on whitespace or commas and drops empty tokens. For example, "A,
                        // B  C" gives the codes A, B and C.
                        StringTokenizer st = new StringTokenizer(s," \t\n\f\r,");
                        while (st.hasMoreTokens()) {
                            String key = st.nextToken(" \t\n\f\r,");
                            Code c = new Code(key);
                            result.add(c);
                        }
                        // Replaces the whole list for this code rather than appending to it.
                        subject.getReplacedCodes().put(cm.getCode(), result);
                        break;
                    default:
                }
            }
            else {
                //We are entering the combined key code in the "dummy row" at the end of the table. 
                //If the string is zero length, or not the key column, then do nothing
                if (s.equals("") || col != 0) {
                    //remove the "dummy" row that we added
                    removeDummyRow();
                    return;
                }
                //if there is a id added, then add a combined code entry to the list
                Code c = new Code(s);
                //Create a dummy code description
                CodeDescription d = new CodeDescription();
                // A new entry starts with a blank description.
                cm = new CodeMap(c, d);
                codeMaps.addMap(cm);
                //In addition we must add an entry to the combination table so 
                //  that the user can enter values for it later
                ArrayList emptyList = new ArrayList();
                // The empty list means column 2 has an entry to edit for the new code.
                subject.getReplacedCodes().put(c,emptyList);
                removeDummyRow();
            }
        }
    }


    /**
     * All cells are always editable
     * 
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell is editable, including the dummy row.
        return true;
    }
    
    //The code names must be unique. 
    public boolean isValid(String dataEntered, int row, int col) {
        // As in TableModelCodeDescription, re-entering a row's own key is accepted.
        boolean result = isCellEditable(row, col); 
        if (result && getColumnName(col).equals(COMBINED_KEY_CODE)) {
            CombinationsMasterFile cmf = (CombinationsMasterFile)subject;
            CodeMap cm = (CodeMap)getItemAt(row);
            result = cm != null && cm.getCode().getKey().equals(dataEntered)
                || !cmf.getCombinedCodesMapSet().contains(dataEntered);
        }
        return result;
    }

    public void setSubject(Object s) {
        super.setSubject(s);
        // The subject must be a non-null CombinationsMasterFile, or this cast or the call after it
        // fails.
        CombinationsMasterFile cmf = (CombinationsMasterFile)subject;
        cmf.getCombinedCodesMapSet().addEntryChangeListener(this);
    }

}
