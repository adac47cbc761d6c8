/*
 * Lets the user edit the log of the subject data file by inserting empty code entries and deleting
 * selected ones, with the entries shown in a scrollable table. The two buttons run doInsertRow and
 * doDeleteRow. Each of these changes the CodeEntryLog directly, fires the matching table model
 * event so the table redraws, then calls resetControls. resetControls also runs on every model
 * change and every selection change, so button enablement follows the table state. setupForEvents
 * must run after jbInit, because it looks up the "Key  Pressed" column to limit its entries to one
 * character.
 */
package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.Iterator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.CodeEntry;
import mq.psy.jwatch.core.CodeEntryLog;
import mq.psy.jwatch.core.FocalDataFile;

public class PanelEditRow extends TabletPanel {

    JButton deleteRowPB = new JButton();
    PanelScrollableTable editRowPN = new PanelScrollableTable();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JButton insertRowPB = new JButton();

    /**
     * Backs the edit table once jbInit installs it. The edit methods read the model back from the
     * table rather than using this field.
     */
    TableModelEditData model = new TableModelEditData();

    public PanelEditRow() {
        // Any exception from building or tooltips is printed, and construction carries on with a
        // partly set up panel.
        try {
            jbInit();
            setToolTips();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Override Parent but add table tool tip as well.
     */
    protected void setToolTips() {
    	// A key missing from the properties gives null, which leaves that component without a
    	// tooltip.
    	Properties tooltips = getTabletFrame().getTooltips();
    	editRowPN.setToolTipText(tooltips.getProperty("PanelEditRow.editRowPN"));
    	editRowPN.codeDescriptionTA.setToolTipText(tooltips.getProperty("PanelEditRow.editRowPN.codeDescriptionTA"));
    	insertRowPB.setToolTipText(tooltips.getProperty("PanelEditRow.insertRowPB"));
    	deleteRowPB.setToolTipText(tooltips.getProperty("PanelEditRow.deleteRowPB"));
    }
    
    private void jbInit() throws Exception {
        setLayout(gridBagLayout1);

        insertRowPB.setText("Insert Rows...");
        deleteRowPB.setText("Delete Row");

        // Binds the edit table to the edit-data model before the table is laid out and before
        // setupForEvents reads its columns.
        editRowPN.codeDescriptionTA.setModel(model);

        add(insertRowPB,
            new JWGridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(2, 2, 2, 2), 0, 0));
        add(deleteRowPB,
            new JWGridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(2, 2, 2, 2), 0, 0));
        // The table fills column 0 across both button rows and has weight 1.0, so it takes all
        // extra space while the buttons stay stacked in column 1.
        add(editRowPN,
            new JWGridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.BOTH,
                                     new Insets(2, 2, 2, 2), 0, 0));
        JTable table = editRowPN.codeDescriptionTA;
        // Stops the user from dragging columns into a new order, so the columns keep the order the
        // model defines.
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumnIndex("Key  Pressed");
    }

/**
 * Validates the entries of the given column to the given maximum length.
 *
 * @param table the table to validate
 * @param col the column index to validate
 * @param maxLength the maximum length of an entry
 */
    private void setUpTableValidation(JTable table, int col, int maxLength) {
        TableValidatedTextField tableValidated = new TableValidatedTextField(table, col, maxLength);
        // Reports each keystroke in the validating editor to the root's dirty key listener.
        tableValidated.addKeyListener(getTabletRoot().getDirtyKeyListener());
    }

/**
 * Asks the user through an insert rows dialog how many empty code entries to
 * insert and where, then inserts them into the log.
 */
    public void doInsertRow() {
        JTable table = editRowPN.codeDescriptionTA;

        JWatchTableModel model = (JWatchTableModel) table.getModel();

        // Index of the last row, or -1 when the table is empty.
        int eofRow = table.getModel().getRowCount() - 1;
        System.out.println("eofRow: " + eofRow);

        // Commits an unfinished cell edit before rows move, so the typed value stays with the row
        // it was typed in.
        if (table.isEditing()) {
        	table.getCellEditor().stopCellEditing();
        }
        
        JWatchInsertRowsDialog insertDialog = new JWatchInsertRowsDialog(getTabletFrame());
        
        boolean rowSelected = (table.getModel().getRowCount() > 0 && table.getSelectedRowCount()>0);
        System.out.println("table.getModel().getRowCount() "+String.valueOf(table.getModel().getRowCount()));
        System.out.println("table.getSelectedRowCount() "+String.valueOf(table.getSelectedRowCount()));
        System.out.println("rowSelected "+String.valueOf(rowSelected));
		
        // Below is offered only if the lowest selected row is not the last row. For example, with
        // 5 rows and row 4 selected, allowBelow is false.
        boolean allowBelow = rowSelected && (table.getSelectedRows()[table.getSelectedRows().length-1]!=eofRow);
        insertDialog.showDialog(JWatchInsertRowsDialog.INSERT_BELOW,rowSelected, true, allowBelow, true);
        
        int res = insertDialog.getDialogCloseOption();
        // A cancelled dialog leaves the log and the table unchanged.
        if (res==JWatchInsertRowsDialog.CANCEL_OPTION) {
        	return;
        }
        int insertRows = insertDialog.getNumberofRows();
        int insertPosition;
        switch (insertDialog.getInsertionLocation()) {
			case JWatchInsertRowsDialog.INSERT_ABOVE:
				// getSelectedRows is in ascending order, so index 0 is the topmost selected row,
				// and the new rows go just above it.
				insertPosition = table.getSelectedRows()[0];
				break;
			case JWatchInsertRowsDialog.INSERT_BELOW:
				insertPosition = table.getSelectedRows()[table.getSelectedRows().length-1]+1;
				// With 5 rows (eofRow 4) and row 3 as the lowest selected row, 3+1 = 4 inserts
				// just above the last row, below row 3.
				System.out.println("Bottom selected row: " + insertPosition);
				break;
			default:
				// With no above or below choice, the rows go in front of the last row. With 5
				// rows, eofRow is 4, so they insert at 4.
				insertPosition = eofRow;
		}
        System.out.println("InsertRows: " + insertRows
                + " at InsertPosition: " + insertPosition);
        // generate code entries here to insert
        FocalDataFile fda = (FocalDataFile)getSubject();
        CodeEntryLog log = fda.getLog();
        ArrayList newRows = new ArrayList(insertRows);
        for (int i=0;i < insertRows;i++) {
            // Each new entry has an empty code and the log's start time. resetControls enables
            // insert only when that start time is not null.
            CodeEntry ce = new CodeEntry(log,new Code(""), log.getStartTime());
			newRows.add(ce);
        }
        // insert the rows
        log.insertEntriesAt(insertPosition, newRows);
        // scroll to the beginning
        table.scrollRectToVisible(table.getCellRect(insertPosition,0,true));
        // Selects the first inserted row so the table focus moves to the new block.
        table.clearSelection();
        table.setRowSelectionInterval(insertPosition,insertPosition);
        // notify listeners of table changes
        model.fireTableRowsInserted(insertPosition,insertPosition+insertRows-1);
        resetControls();
    }

/**
 * Deletes the selected rows' code entries from the log.
 */
    public void doDeleteRow() {
        JTable table = editRowPN.codeDescriptionTA;

        JWatchTableModel model = (JWatchTableModel) table.getModel();

        // Read before editing stops, so the selection in force when delete was pressed is the one
        // used.
        int[] selRows = table.getSelectedRows();

        if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
        FocalDataFile fda = (FocalDataFile)getSubject();
        CodeEntryLog log = fda.getLog();
        ArrayList entriesToDelete = new ArrayList(selRows.length);
        // collect the selected entries from the bottom up
		for (int i=selRows.length-1; i>=0; i--) {
			CodeEntry ce = (CodeEntry)(model.getItemAt(selRows[i]));
			entriesToDelete.add(ce);
		}
		// remove the collected entries from the log, then notify listeners of table changes
		int i = selRows.length-1;
		// i walks selRows from the last index downward, in step with the list. Each event
		// therefore names the row the entry held, and removing the higher rows first keeps the
		// lower indices valid. For example, with rows [1,3] selected, row 3 is removed and fired
		// first, then row 1.
		for (Iterator j = entriesToDelete.iterator();j.hasNext();i--) {
			CodeEntry ce = (CodeEntry)j.next();
			log.removeEntry(ce);
			model.fireTableRowsDeleted(selRows[i],selRows[i]);
		}
        resetControls();
    }

    protected void setupForEvents() {
        // Runs the parent's event setup before this panel adds its own listeners.
        super.setupForEvents();

        insertRowPB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doInsertRow();
            }
        });
        // Each insert click is also reported to the root's dirty action listener.
        insertRowPB.addActionListener(getTabletRoot().getDirtyActionListener());

        deleteRowPB.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               doDeleteRow();
           }
        });
        // Each delete click is also reported to the root's dirty action listener.
        deleteRowPB.addActionListener(getTabletRoot().getDirtyActionListener());

        JTable table = editRowPN.codeDescriptionTA;

        // listen for changes made to the model directly
        TableModel tm = table.getModel();
        // Listens on the model the table holds at this point, so later changes to that model
        // refresh the buttons.
        tm.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				resetControls();
			}
		});
		// listen for when the user selects a row
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				resetControls();
			}
        });
        // Limits each "Key  Pressed" cell to one character. getColumnIndex throws
        // IllegalArgumentException if no column has that identifier.
        int keyPressedColumnIndex = table.getColumnModel().getColumnIndex("Key  Pressed");
        setUpTableValidation(table,keyPressedColumnIndex,1);
    }

/**
 * resetControls establishes and resets the enables and disables of the various ui components.
 */    
	public void resetControls() {
		JTable table = editRowPN.codeDescriptionTA;
		// Recomputed on each call, because inserts, deletes and outside model changes all shift
		// the last row.
		int eofRow = table.getModel().getRowCount() - 1;
		boolean rowSelected = (table.getModel().getRowCount() > 0 && table.getSelectedRowCount()>0);
		// True when the lowest selected row is the last row. For example, with 5 rows and rows
		// [2,4] selected, the result is true and delete is disabled.
		boolean isEOFSelected = (rowSelected && table.getSelectedRows()[table.getSelectedRows().length-1]==eofRow);
	    deleteRowPB.setEnabled(rowSelected && !isEOFSelected);
		FocalDataFile subject = (FocalDataFile)getSubject();
	    // Insert needs a log start time, because new entries are stamped with it. The subject must
	    // be a FocalDataFile.
	    insertRowPB.setEnabled((subject.getLog().getStartTime()!=null));
	}
}
