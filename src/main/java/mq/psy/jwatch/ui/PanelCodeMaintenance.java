/*
 * Edits the code definitions of a CodeDefinitionFile subject in a table of CodeMap rows, with Add
 * row and Delete row buttons. Adding puts one placeholder (dummy) row into the JWatchTableModel
 * and opens it for editing. Deleting resolves the selected rows to CodeMap objects and removes
 * them from the subject's codes. Both buttons also feed the tablet root's dirty listener, and
 * every model or selection change re-runs resetControls.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import mq.psy.jwatch.core.CodeDefinitionFile;
import mq.psy.jwatch.core.CodeMap;

public class PanelCodeMaintenance extends TabletPanel
{
    /**
     * Builds the layout, sets the button state and loads the tooltips, in that order; any
     * exception is only printed, so the panel may be left partly set up.
     */
    public PanelCodeMaintenance()
    {
        try {
            jbInit();
            resetControls();
            setToolTips();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
  
    /**
     * Delete is enabled only when the table has rows and at least one of them is selected; Add is
     * never disabled here.
     */
    protected void resetControls()
    {
        JTable table = codeDescriptionPN.codeDescriptionTA;
        deletePB.setEnabled(table.getModel().getRowCount() > 0 && table.getSelectedRowCount() > 0);
    }
  
    protected void setToolTips()
    {
        Properties tooltips = getTabletFrame().getTooltips();
        addPB.setToolTipText(tooltips.getProperty("PanelCodeMaintenance.addPB"));
        deletePB.setToolTipText(tooltips.getProperty("PanelCodeMaintenance.deletePB"));
    }

    /**
     * Commits any open cell edit first so the pending value is kept when the selection moves. A
     * dummy row is added only if the model has none, so repeated clicks reuse it: with 3 rows and
     * no dummy, the dummy becomes row 3, which is scrolled to, selected and put into edit at
     * column 0. If a dummy already exists, the last row is only selected and no edit starts.
     */
    void doAddRow()
    {
        boolean rowAdded = false;
        JTable table = codeDescriptionPN.codeDescriptionTA;

        if(table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }

        JWatchTableModel tm = (JWatchTableModel)table.getModel();
        if(!tm.hasDummyRow()) {
            tm.addDummyRow();
            rowAdded = true;
        }
        int lastRow = tm.getRowCount()-1;
        table.scrollRectToVisible(table.getCellRect(lastRow, 0, true));
        table.setRowSelectionInterval(lastRow, lastRow);
        if(rowAdded) {
            table.editCellAt(tm.getRowCount() - 1, 0);
        }
        table.requestFocus();
        resetControls();
    }

    /**
     * The selected indices are read before the edit is stopped. Rows are walked from the highest
     * index down, so removing the dummy row inside the loop cannot shift the indices still to be
     * visited. Real rows are only collected during the loop, and their CodeMap entries are removed
     * from the subject's codes after it, once every selected row has been resolved.
     */
    void doDeleteRow()
    {
        JTable table = codeDescriptionPN.codeDescriptionTA;
        JWatchTableModel model = (JWatchTableModel)table.getModel();
        int selRows[] = table.getSelectedRows();
        CodeDefinitionFile subject = (CodeDefinitionFile) getSubject();
        ArrayList codesToDelete = new ArrayList(selRows.length);

        if(table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }

        for(int i = selRows.length - 1; i >= 0; i--) {
            if(model.isDummyRow(selRows[i])) {
                model.removeDummyRow();
                model.fireTableDataChanged();
            } else {
                CodeMap cm = (CodeMap)model.getItemAt(selRows[i]);
                if(cm != null) {
                    codesToDelete.add(cm);
                }
                model.fireTableRowsDeleted(selRows[i],selRows[i]);
            }
        }
        for(Iterator iterator = codesToDelete.iterator(); iterator.hasNext(); ) {
            CodeMap cm = (CodeMap) iterator.next();
            subject.getCodes().removeMap(cm);
        }
        resetControls();
    }

    /**
     * Puts the label above the table, which takes all spare space, with the button column to its
     * right. Add sits above Delete because of its grid row, even though it is added second.
     */
    void jbInit() throws Exception
    {
        defineCodeST.setText("Define behaviours with a single lower case character:");
        addPB.setText("Add row");
        deletePB.setText("Delete row");
        pushButtonPN.setLayout(gridBagLayout1);
        setLayout(gridBagLayout2);
        add(defineCodeST, new JWGridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(codeDescriptionPN, new JWGridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 0, 2, 0), 0, 0));
        add(pushButtonPN, new JWGridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
        pushButtonPN.add(deletePB, new JWGridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
        pushButtonPN.add(addPB, new JWGridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
    }

    /**
     * Each button has two listeners: its own handler and the tablet root's dirty listener. The
     * model and selection listeners keep the Delete button's state current after each change.
     */
    protected void setupForEvents()
    {
        super.setupForEvents();
        addPB.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doAddRow();
                }
            });

        addPB.addActionListener(getTabletRoot().getDirtyActionListener());

        deletePB.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doDeleteRow();
                }
            });

        deletePB.addActionListener(getTabletRoot().getDirtyActionListener());
        
        JTable table = codeDescriptionPN.codeDescriptionTA;
        
        TableModel tm = table.getModel();
        
        tm.addTableModelListener(
            new TableModelListener() {
                public void tableChanged(TableModelEvent e) 
                {
                    resetControls();
                }
            });

        table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e)
                {
                    resetControls();
                }
            });
    }

    JButton addPB = new JButton();
    PanelScrollableTable codeDescriptionPN = new PanelScrollableTable();
    JLabel defineCodeST = new JLabel();
    JButton deletePB = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JPanel pushButtonPN = new JPanel();

}
