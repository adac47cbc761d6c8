/*
 * Editable table of sample key codes and behaviours kept in a fixed 5-by-2 array on the model
 * itself. Row count, values and column names come from the array and the columnNames field, so the
 * subject and getRows play no part.
 */
package mq.psy.jwatch.ui;

import java.util.List;

public class TableModelReplaceCode extends JWatchTableModel {

	String[] columnNames = {
		"Key  Code",
		"Behaviour"
	};

	protected String[] defaultColumnNames() {
		String[] result = {
			"Key  Code",
			"Behaviour"
        };

		return result;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Every cell of every row is scanned, so a behaviour name matches as well as a key. The last
	 * matching row is returned, or -1 if none matches; for example "d" gives 3.
	 */
	public int getRow(String aLetter) {
		int rowNumber = -1;
		for (int i = 0; i < replaceCodeTable.length; i++) {
			for (int j = 0; j < replaceCodeTable[i].length; j++) {
				if (String.valueOf(replaceCodeTable[i][j]).equals(aLetter)) {
					rowNumber = i;
				}
			}
		}
		return rowNumber;
	}

	public int getRowCount() {
		return replaceCodeTable.length;
	}

	// sample key codes with their behaviours
	final Object[][] replaceCodeTable =
		{
			{ "a", "eating" },
			{ "b", "playing" },
			{ "c", "running" },
			{ "d", "sleeping" },
			{ "o", "out of sight" }
		};

	public Object getValueAt(int row, int col) {
		return replaceCodeTable[row][col];
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	/**
	 * final only fixes the array reference, so its cells can still be replaced. Only the changed
	 * cell is announced to the table.
	 */
	public void setValueAt(Object value, int row, int col) {
		replaceCodeTable[row][col] = value;
		fireTableCellUpdated(row, col);
	}

	/**
	 * None of this class's overrides read getRows, so null is returned.
	 */
	protected List getRows() {
		return null;
	}

}
