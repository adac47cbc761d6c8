package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.List;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class JSelectionDialog extends JDialog {

    private static final int		WIDTH				= 240;

    private static final int		HEIGHT				= 150;

    static final String				DEFAULT_LABEL		= "Hold down CTRL to select multiple codes:";

    /**
     * Pixel gap kept between the dialog and the right edge of the screen.
     */
    static final int				position			= 50;

    /** Border layout. */
    BorderLayout					borderLayout1		= new BorderLayout();

    /** Button - invoke cancel action. */
    JButton							cancelPB			= new JButton();

    /** Layout manager for panel containing title, table and buttons. */
    GridBagLayout					gridBagLayout1		= new GridBagLayout();

    /** The panel containing the list of key values. */
    PanelScrollableTable			scrollTablePN		= new PanelScrollableTable();

    /** Text in title of selection dialog. */
    JLabel							titleST;

    /** Button to invoke selection action. */
    JButton							okPB				= new JButton();

    /** The selected item, from 0 to n. */
    List							selection			= new ArrayList();

    /** The panel containing the dialog. */
    JPanel							selectionDialogPN	= new JPanel();

    /** The table listing the selectable codes. */
    JTable							table				= scrollTablePN.codeDescriptionTA;

    /**
     * Get the selected value of the selection dialog.
     * 
     * @return selectedValue the first value selected, or null if none
     */
    public Object getSelected() {
        // Null when nothing was chosen, including after Cancel or closing the window.
        if (selection.size() == 0) {
            return null;
        }
        return selection.get(0);
    }

    /**
     * Get the selected values of the selection dialog.
     * 
     * @return selectedValues the values selected
     */
    public Object[] getSelection() {
        return selection.toArray();
    }

    public JSelectionDialog(JFrame frame, String title, TableModel m) {

        // The dialog is modal, so setVisible(true) blocks the caller until OK or Cancel hides it;
        // read the result afterwards.
        super(frame, title, true);
        dialogInit(frame, title, m);

        // now position dialog
        positionScreenCenter();

    }

    public void positionScreenCenter() {

        // place near top right of screen
        Dimension		screenSize	= Toolkit.getDefaultToolkit().getScreenSize();
        Dimension		frameSize	= this.getSize();

        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;
        // This places the dialog near the top right, not the centre: on a 1024x768 screen a
        // 240x150 dialog goes to x = 1024 - 240 - 50 = 734, y = (768 - 150) / 15 = 41.
        this.setLocation(((screenSize.width - frameSize.width) - position), ((screenSize.height - frameSize.height) / 15));
    }

    /**
     * Set the option(s) to preselect when the dialog is begun.
     * 
     * @param strItem
     *            the items(s) to be preselected
     */
    public void setSelection(Object[] strItem, int column) {
        // Each item adds its row to the selection already made. A null array still switches to
        // multiple selection but selects nothing.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        if (strItem != null) {
            for (int i = 0; i < strItem.length; i++) {
                selectItem(strItem[i], column);
            }
        }

    }

    public void setSelection(Object strItem, int column) {
        // In single selection mode, adding a row replaces any earlier selection.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectItem(strItem, column);

    }

    public void setTextLabel(String title) {
        titleST.setText(title);
    }

    protected void dialogInit(JFrame frame, String title, TableModel m) {

        // set panel data fields
        table.setModel(m);

        titleST = new JLabel();
        titleST.setText(DEFAULT_LABEL);

        // Closing the window only hides it, as Cancel does, so the stored selection is left
        // unchanged.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        try {
            jbInit();
            setToolTips();
            // pack() must follow jbInit so the size comes from the laid-out contents; a failure
            // here is printed and the dialog is still built.
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    protected void doCancel() {
        setVisible(false);
    }

    protected void doOK() {

        // The rows are read before hiding. Each OK appends to the stored selection without
        // clearing it.
        resetSelection();
        setVisible(false);
    }

    /**
     * Update the selection data.
     */
    protected void resetSelection() {
        // Values are always taken from column 0, whatever column setSelection matched on.
        int columnOne = 0;
        int[] selectedRows = table.getSelectedRows();

        // disable OK if no rows selected
        if (selectedRows.length == 0) {
            // With no rows selected, OK is disabled and nothing is added.
            okPB.setEnabled(false);
        } else {
            okPB.setEnabled(true);
            for (int i = 0; i < selectedRows.length; i++) {
                selection.add(table.getValueAt(selectedRows[i], columnOne));
            }
        }
    }

    /**
     * Select a datum in the panel.
     * 
     * @param item
     *            the datum to preselect
     */
    protected void selectItem(Object item, int columnValue) {
        TableModel m = table.getModel();
        boolean finished = false;
        int count = -1;

        // Linear scan that stops at the first row whose cell in columnValue equals item; no match
        // selects nothing. A null cell before the match throws NullPointerException.
        while (!finished && count < m.getRowCount() - 1) {
            count++;
            if (m.getValueAt(count, columnValue).equals(item)) {
                table.addRowSelectionInterval(count, count);
                finished = true;
            }
        }
    }

    protected void setToolTips() {
        okPB.setToolTipText("Confirm the selection.");
        cancelPB.setToolTipText("Cancel the selection.");
        table.setToolTipText("Select key code(s) and press OK.");
    }

    void jbInit() throws Exception {
        selectionDialogPN.setLayout(gridBagLayout1);
        // This preferred size sets the packed dialog to about 240x150 plus its decorations.
        selectionDialogPN.setPreferredSize(new Dimension(WIDTH, HEIGHT));

        okPB.setText("OK");
        okPB.setDefaultCapable(true);
        okPB.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });

        cancelPB.setText("Cancel");
        cancelPB.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });

        JPanel buttonPanel = new JPanel();
        FlowLayout l = new FlowLayout();
        l.setVgap(2);
        l.setAlignment(FlowLayout.RIGHT);
        l.setHgap(4);
        buttonPanel.setLayout(l);
        buttonPanel.add(okPB);
        buttonPanel.add(cancelPB);

        getContentPane().add(selectionDialogPN);

        selectionDialogPN.add
		(
			titleST,
			new JWGridBagConstraints
			(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(4, 2, 2, 2),
				0,
				0
			)
		);

        selectionDialogPN.add
		(
			buttonPanel,
			new JWGridBagConstraints
			(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(2, 0, 2, 0),
				0,
				0
			)
		);

        // The table in row 1 takes all extra space; the title in row 0 and the buttons in row 2
        // keep their natural height.
        selectionDialogPN.add(scrollTablePN, new JWGridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }
}
