/*
 * Length-bounded document that also asks the table's JWatchTableModel to approve the text for the
 * cell being edited. The length check runs first. The model is only consulted when the table is
 * editing a real cell.
 */
package mq.psy.jwatch.ui;

import javax.swing.JTable;

public class TableValidatedDocument extends BoundedDocument {
    protected JTable table;
    
    public TableValidatedDocument(int maxLength, JTable aTable) {
        super(maxLength);
        table = aTable;
    }
    
    public boolean isValid(String text) {
        boolean result = super.isValid(text);
        
        if (result) {
            if (table.isEditing()) {
                int row = table.getEditingRow();
                int col = table.getEditingColumn();
                
                // JTable reports -1 for the editing row or column when there is none, so this
                // guards the model call.
                if ((row >= 0) && (col >= 0)) {
                    JWatchTableModel tableModel = (JWatchTableModel)table.getModel();
                result = tableModel.isValid(text, row, col);
                }
            }
        }
        
        return result;
    }
}
