/*
 * Table over the modifier list of a code definition file, with columns for key, modifier name and
 * description. It supplies Modifier as the kind of CodeDescription through codeDescriptionFor.
 * Every cell of a real row is editable.
 */
package mq.psy.jwatch.ui;

import java.util.List;

import mq.psy.jwatch.core.CodeDefinitionFile;
import mq.psy.jwatch.core.CodeDescription;
import mq.psy.jwatch.core.Modifier;

public class TableModelModifier extends TableModelCodeDescription {
    protected String[] defaultColumnNames() {
        String[] result = {
                "Key  Code",
                "Modifier",
                "Description"
        };
        
        return result;
    }
    
    protected List getRows() {
        return subject == null ? null : ((CodeDefinitionFile) subject).getCodes().getModifierList();
    }
    
    /**
     * A new, empty Modifier is returned on each call.
     */
    protected CodeDescription codeDescriptionFor() {
        return new Modifier();
    }
    
    /**
     * Unlike the analysis tables, the key column is editable as well.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return rowIndex >= 0 && columnIndex >= 0;
    }
}
