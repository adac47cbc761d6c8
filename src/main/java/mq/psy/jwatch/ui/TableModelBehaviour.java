/*
 * Table model for the behaviour codes of a code definition file. It reuses the parent's key, name
 * and description handling.
 */
package mq.psy.jwatch.ui;

import java.util.List;

import mq.psy.jwatch.core.Behaviour;
import mq.psy.jwatch.core.CodeDefinitionFile;
import mq.psy.jwatch.core.CodeDescription;

public class TableModelBehaviour extends TableModelCodeDescription {
    protected String[] defaultColumnNames() {
        String[] result = {"Key  Code","Behaviour", "Description"};
        return result;
    }

    protected List getRows() {
        // With no subject, the row list is null.
        return subject == null ? null : ((CodeDefinitionFile) subject).getCodes().getBehaviourList();
    }
    
    /**
     * Rows typed into the dummy row are created as Behaviour objects.
     */
    protected CodeDescription codeDescriptionFor() {
        return new Behaviour();
    }
    /**
     * Every cell with a non-negative row and column is editable
     * 
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Real table indices are never negative, so every real cell is editable.
        return (rowIndex >= 0)
            && (columnIndex >= 0);
    }
}
