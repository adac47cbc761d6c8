/*
 * Supplies Swing table data from a list that a subclass takes from its JWatchFile subject, with
 * columns named by the subclass. An optional dummy row after the last real row supports grid-like
 * repeated entry: getRowCount counts it, getItemAt returns null for it, and a change of subject
 * removes it. Added or removed entries refresh the whole table.
 */
package mq.psy.jwatch.ui;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import mq.psy.jwatch.core.JWatchFile;

public abstract class JWatchTableModel
    extends AbstractTableModel
    implements EntryChangeListener {

  /**
   * Runs during field initialization, before a subclass's own fields are set, so implementations
   * must not rely on those fields.
   */
  protected String[] columnNames = defaultColumnNames();
  protected JWatchFile subject;
  protected JWatchFile prev;

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int col) {
    return columnNames[col];
  }

  protected abstract String[] defaultColumnNames();

  protected abstract List getRows();

  private boolean hasDummyRow = false;

  public void addDummyRow() {
    if (!hasDummyRow) {
      // Set before counting so getRowCount already includes the new row; with 5 real rows it fires
      // an insert of row 5.
      hasDummyRow = true;
      int numRows = getRowCount();
      fireTableRowsInserted(numRows - 1, numRows - 1);
    }
  }

  public void removeDummyRow() {
    if (hasDummyRow) {
      // Index taken while the flag is still set, so it names the dummy row being removed.
      int row = getRowCount() - 1;
      hasDummyRow = false;
      fireTableRowsDeleted(row, row);
    }
  }

  public boolean hasDummyRow() {
    return hasDummyRow;
  }

  public boolean isDummyRow(int rowIndex) {
    return (hasDummyRow() && (rowIndex == getRowCount() - 1));
  }

  /**
   Removes the dummy row if present.
   */
  public void setSubject(Object s) {
    // Identity comparison: passing the current subject again does nothing. The cast rejects
    // anything that is not a JWatchFile.
    if (subject != s) {
      subject = (JWatchFile) s;
      removeDummyRow();
      fireTableDataChanged();
    }
  }

  /**
   Get the current JWatchFile subject.
   */
  public JWatchFile getSubject() {
    return subject;
  }

  /**
   The dummy row for repeat entry (like a grid)
   */
  public int getRowCount() {
    int result;
    if (getRows() == null) {
      // A null list counts as empty, leaving only the dummy row if there is one.
      result = (hasDummyRow ? 1 : 0);
    }
    else {
      result = (hasDummyRow ? getRows().size() + 1 : getRows().size());
    }
    return result;
  }

  public Object getItemAt(int rowIndex) {
    // The dummy row index and any out-of-range index return null.
    if ( (rowIndex >= 0) && (getRows().size() > rowIndex)) {
      return getRows().get(rowIndex);
    }
    return null;
  }

  /*
    Returns the maximum String length for all Strings in a column.
   */
  public int[] getColumnMaxWidthList() {
    int[] result = new int[getColumnCount()];
    for (int i = 0; i < result.length; i++) {
      result[i] = 0;
      for (int x = 0; x < getRowCount(); x++) {
        Object o = null;
        o = getValueAt(x, i);
        // A null or non-String cell leaves the maximum as it is.
        if ( (o != null) && (o instanceof String)) {
          // Example: cells "ab", null and "abcd" in one column give 4.
          result[i] = Math.max(( (String) o).length(), result[i]);
        }
      }
    }
    return result;
  }

  public void entryAdded(Object o) {
    getRows().indexOf(o);
    fireTableDataChanged();
  }

  public void entryRemoved(Object o) {
    fireTableDataChanged();
  }

  public boolean isValid(String dataEntered, int row, int col) {
    System.out.println(
        "JWatchTableModel.isValid: result is always false. Override this if using TableValidatedTextField.");
    return false;
  }
}
