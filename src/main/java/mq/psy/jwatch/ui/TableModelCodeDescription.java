package mq.psy.jwatch.ui;

import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.CodeDefinitionFile;
import mq.psy.jwatch.core.CodeDescription;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.CodeMapSet;

/**
 * Rows are the CodeMaps of a CodeDefinitionFile, shown as key code, name and description.
 */
public abstract class TableModelCodeDescription extends JWatchTableModel {
    protected String[] defaultColumnNames() {
        String[] result = {"Key  Code","Name", "Description"};
        return result;
    }


    /**
     * Returns null while there is no subject.
     */
    protected CodeMapSet getCodeMaps() {
        return subject == null 
            ? null 
            : ((CodeDefinitionFile)subject).getCodes();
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
                value = item.getValue().getDescription();
                break;
            default:
                value = item.getCode().getKey();
        }
        return value;
    }
    
    /**
     * Factory for the value of each new row; subclasses return their own type.
     */
    protected CodeDescription codeDescriptionFor() {
        return new CodeDescription();
    }
    
    public void setValueAt(Object o, int row, int col) {
        // Rows past the end are ignored. The value must be a String.
        if (isCellEditable(row,col) && row < getRowCount()) {
            String s = (String)o;
            CodeDefinitionFile subject = (CodeDefinitionFile)getSubject();
            CodeMap cm = (CodeMap)getItemAt(row);
            // On the dummy row, only a non-empty entry in column 0 creates a map. For example,
            // typing "a" there adds a map for key "a". Every other entry just drops the dummy row.
            if (isDummyRow(row) || cm == null) {
                //We are setting values in the "dummy row" at the end of the table. 
                //Only a key code entered in the first column creates a new entry
                if (!s.equals("") && col == 0) {
                    Code code = new Code(s);
                    cm = new CodeMap(code, codeDescriptionFor());
                    getCodeMaps().addMap(cm);
                    removeDummyRow();
                }
                else {
                    //No key code entered, so this row is invalid
                    removeDummyRow();
                }
            }
            else {
                //This is a "real" row just edit the value
                switch (col) {
                    case 0:
                        // An empty or unchanged key leaves the map alone.
                        if (!s.equals("") && !s.equals(cm.getCode().getKey())) {
                            //Recode changes the key for this code map
                            getCodeMaps().reCode(cm, s);
                        }
                        break;
                    case 1:
                        //Set the name
                        cm.getValue().setName(s);
                        break;
                    case 2:
                        //Set the description
                        cm.getValue().setDescription(s);
                        break;
                    default:
                }
            }
        }
    }

    //The code names must be unique. 
    public boolean isValid(String dataEntered, int row, int col) {
        boolean result = isCellEditable(row, col); 
        // The key column is found by its header text, two spaces included, so a subclass header
        // must match it exactly.
        if (result && getColumnName(col).equals("Key  Code")) {
            //A single space is not a valid key code
            if (dataEntered.equals(" ")) {
                return false;
            }
            CodeMap cm = (CodeMap)getItemAt(row);
            // Re-entering a row's own key is accepted. A key used by any other row is rejected.
            if (cm != null && cm.getCode().getKey().equals(dataEntered)) {
                //An update of exactly the same text is allowed
                result = true;
            }
            else {
                //Allow only new keys
                result = !getCodeMaps().contains(dataEntered);
            }
        }
        return result;
    }

    public void setSubject(Object s) {
        super.setSubject(s);
        // Needs a non-null subject, since getCodeMaps returns null otherwise. Registration comes
        // after super.setSubject so it attaches to the new subject's codes.
        getCodeMaps().addEntryChangeListener(this);
    }

}
