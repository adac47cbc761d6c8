/*
 * Text field that installs itself as the editor of one table column, started by a single click.
 * Its TableValidatedDocument limits the length of the input and lets the table model check it. The
 * constructor stores the table and length before validatedTable builds the document and editor,
 * because both are needed there.
 */
package mq.psy.jwatch.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.text.Document;

public class TableValidatedTextField extends BoundedTextField {
     protected JTable table;
     protected int _maxLength;
     protected int columnIndex;
     
    public TableValidatedTextField(JTable aTable, int col, int maxLength) {
        super(null, 0, maxLength);
        table = aTable;
	_maxLength = maxLength;
        columnIndex = col;
        validatedTable();
    }
    
  public void validatedTable() {
    TableValidatedDocument tableValidatedDoc = new TableValidatedDocument(_maxLength, table);
    setDocument(tableValidatedDoc);
    
    // The anonymous editor needs a final reference to the field in order to read its text.
    final TableValidatedTextField field = this;
    DefaultCellEditor tableValidatedEditor = new DefaultCellEditor(field) {
        // The text is cut to the length given at construction; for example, with a limit of 3,
        // "abcd" becomes "abc". setMaxLength does not change _maxLength, so this cut keeps the
        // constructor's value.
        public Object getCellEditorValue() {
            String result = field.getText();
            
            if (result.length() > _maxLength) {
                result = result.substring(0, _maxLength);
            }
            
            return result;
        }
    };
    
    tableValidatedEditor.setClickCountToStart(1);
    // The editor is bound only to the column given at construction.
    table.getColumnModel().getColumn(columnIndex).setCellEditor(tableValidatedEditor);
  }
  
  protected Document createDefaultModel() {
    return new TableValidatedDocument(_maxLength, table);
 }

  /**
   * Only the document's limit changes; the editor's truncation still uses _maxLength.
   */
  public void setMaxLength(int maxLength) {
    ((TableValidatedDocument)getDocument()).setMaxLength(maxLength);
  }

  public int getMaxLength() {
    return ((TableValidatedDocument)getDocument()).getMaxLength();
  }
}
