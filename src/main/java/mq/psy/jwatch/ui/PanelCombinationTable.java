package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import mq.psy.jwatch.core.Code;
import mq.psy.jwatch.core.CodeMap;
import mq.psy.jwatch.core.CombinationsMasterFile;
import mq.psy.jwatch.core.FocalMasterFile;

public class PanelCombinationTable extends TabletPanel {

  JButton addPB = new JButton();
  PanelScrollableTable combinePN = new PanelScrollableTable();
  JButton deletePB = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  TableModelCombinationMasterFile model = new TableModelCombinationMasterFile();

  JButton behaviourPB = new JButton();
  JButton modifierPB = new JButton();

  /**
   * Splits the replaced-codes text of a row on whitespace and commas, e.g. "a, b" gives [a, b]; an
   * empty string gives an empty list. Callers check the cell for null first.
   */
  public List getPreviousCodes(int row) {
    List result = new ArrayList();
    int column = 2;
    String previousReplacedCode = (String)combinePN.codeDescriptionTA
              .getValueAt(row, column);
    StringTokenizer st = new StringTokenizer(previousReplacedCode,
                                             " \t\n\f\r,");
    while (st.hasMoreTokens())
      result.add(st.nextToken(" \t\n\f\r,"));
    return result;
  }

  public PanelCombinationTable() {
    try {
      jbInit();
      setToolTips();
    }
    catch (Exception ex) {
      // A failure here is only printed, so the panel may be left partly built.
      ex.printStackTrace();
    }
  }

  //Handle the Behaviour Replace button.
  //Note: The button will be disabled in any case where this method is unsatisfactory.
  protected void doBehaviourReplace() {
    JTable table = combinePN.codeDescriptionTA;
    JWatchTableModel model = (JWatchTableModel)table.getModel();
    if (table.isEditing())
      //Stop any edit in progress so that tableChanged event is send to the model.
      //Any data problems will be picked up by the model,etc.
      table.getCellEditor().stopCellEditing();
    // The button is enabled only when exactly one non-dummy row is selected, so selectedRow is
    // never -1 here.
    int selectedRow = table.getSelectedRow();

    CombinationsMasterFile cmf = (CombinationsMasterFile)getSubject();
    //variable used in looping through behaviour codes and
    //building a Collection of the behaviour codes to be added to the codeMap(getValueAt(i,0) for replacing.
    ArrayList codesList = new ArrayList();
    String code = (String)table.getValueAt(selectedRow, 0);
    Code c = new Code(code);
    String title = "Select behaviours to replace";
    JSelectionDialog dialog;
    TableModelViewBehaviour tm = new TableModelViewBehaviour();
    //Set the Subject of the tablemodel
    tm.setSubject(cmf.getFocalMasterFile());

    dialog = new JSelectionDialog(getTabletFrame(), title, tm);

    String replacedCodes = "";
    //Retrieve the Replaced codes and set them as the initial selections
    if (table.getValueAt(selectedRow, 2) != null) {
      replacedCodes = (String)table.getValueAt(selectedRow, 2);
      if (replacedCodes.length() > 0) {
        // Only preselect when the existing text starts with a behaviour code, so a row that
        // currently replaces modifiers opens this dialog with nothing chosen.
        if (this.isDefinedInFMF(replacedCodes) && this.isBehaviourCodes(replacedCodes)) {
          dialog.setSelection(getPreviousCodes(selectedRow).toArray(), 0);
        }
      }
    }

    dialog.setVisible(true);

    // An empty selection is read as a cancel, so this dialog can change the replaced codes but
    // never clear them.
    if (dialog.getSelection().length == 0)
      return; //Method was cancelled from dialog
    else {
      //Copy the selected codes into the Array List for later use
      int totalSize = dialog.getSelection().length;
      // Selections are joined as "a, b, c" for getCodesList to parse; totalSize * 3 is only a
      // starting capacity and the buffer grows as needed.
      StringBuffer buf = new StringBuffer(totalSize * 3);
      for (int i = 0; i < totalSize; i++) {
        if (i > 0)
          buf.append(", ");
        buf.append( (String) dialog.getSelection()[i]);
      }
      codesList = cmf.getCodesList(buf.toString());
      // The new list replaces whatever list was stored for this code, not adds to it.
      cmf.getReplacedCodes().put(c, codesList);
      ( (JWatchTableModel)table.getModel()).fireTableDataChanged();
    }
  }

  //Handle the Modifier Replace button.
  //Note: The button will be disabled in any case where this method is unsatisfactory.
  protected void doModifierReplace() {
    JTable table = combinePN.codeDescriptionTA;

    if (table.isEditing())
      //Stop any edit in progress so that tableChanged event is send to the model.
      //Any data problems will be picked up by the model,etc.
      table.getCellEditor().stopCellEditing();

    int selectedRow = table.getSelectedRow();
    String replacedCodes = "";

    CombinationsMasterFile cmf = (CombinationsMasterFile)getSubject();
    //Variable used in looping through modifier codes and
    //building a Collection of the modifier codes to be added to the codeMap(getValueAt(i,0) for replacing.
    ArrayList codesList = new ArrayList();
    String code = (String)table.getValueAt(selectedRow, 0);
    Code c = new Code(code);
    String title = "Select modifiers to replace";
    JSelectionDialog dialog;
    TableModelViewModifier tm = new TableModelViewModifier();
    //Set the Subject of the tablemodel
    tm.setSubject(cmf.getFocalMasterFile());

    dialog = new JSelectionDialog(getTabletFrame(), title, tm);

    //Retrieve the Replaced codes and set them as the initial selections
    if (table.getValueAt(selectedRow, 2) != null) {
      replacedCodes = (String)table.getValueAt(selectedRow, 2);
      if (replacedCodes.length() > 0) {
        // The mirror of the behaviour case: preselect only when the first entry is defined in the
        // FMF and is not a behaviour, so it is a modifier.
        if (this.isDefinedInFMF(replacedCodes) && !this.isBehaviourCodes(replacedCodes)) {
          dialog.setSelection(getPreviousCodes(selectedRow).toArray(), 0);
        }
      }
    }
    dialog.setVisible(true);

    if (dialog.getSelection().length == 0)
      return; //Method was cancelled from dialog
    else {
      //Copy the selected codes into the Array List for later use
      int totalSize = dialog.getSelection().length;
      StringBuffer buf = new StringBuffer(totalSize * 3);
      for (int i = 0; i < totalSize; i++) {
        if (i > 0)
          buf.append(", ");
        buf.append( (String) dialog.getSelection()[i]);
      }
      codesList = cmf.getCodesList(buf.toString());
      cmf.getReplacedCodes().put(c, codesList);
      ( (JWatchTableModel)table.getModel()).fireTableDataChanged();
    }
  }

  protected void resetControls() {
    int selectedRowsCount = combinePN.codeDescriptionTA.
        getSelectedRowCount();

    addPB.setEnabled(hasFMF());
    deletePB.setEnabled(hasFMF() && selectedRowsCount >= 1);

    behaviourPB.setEnabled(isBehaviourEnabled());
    modifierPB.setEnabled(isModifierEnabled());
    deletePB.setEnabled(hasFMF() && selectedRowsCount >= 1);
  }

  /**
   * False when there is no subject yet, so the buttons start disabled until one is set.
   */
  private boolean hasFMF() {
    boolean result = false;
    if (getSubject() != null) {
      CombinationsMasterFile subject = (CombinationsMasterFile)getSubject();
      result = subject.getFocalMasterFile().exists();
    }
    return result;
  }

  /**
   * Enabled only for exactly one selected row that is not the dummy row, with a focal master file
   * that defines at least one code of the requested kind.
   */
  private boolean isReplaceEnabled(boolean forBehaviours) {
    JTable table = combinePN.codeDescriptionTA;
    JWatchTableModel model = (JWatchTableModel)table.getModel();
    int selectedRow = table.getSelectedRow();
    int selectedRowCount = table.getSelectedRowCount();
    boolean result = true;
    //Button can be eanbled if there is precisely one row selected and that row not the dummy row
    //AND one or more behaviours are defined in the FMF
    if (selectedRowCount != 1) {
      result = false;
    }// if
    else if (model.isDummyRow(selectedRow)) {
      result = false;
    }// if
    else {
      FocalMasterFile fmf = ( (CombinationsMasterFile)getSubject()).
          getFocalMasterFile();
      if (fmf == null) {
        result = false;
      }// if
      else if (forBehaviours) {
        result = fmf.getCodes().getBehaviourList().size() > 0;
      }// if
      else {
        result = fmf.getCodes().getModifierList().size() > 0;
      }
    }
    return result;
  }

  private boolean isBehaviourEnabled() {
    return isReplaceEnabled(true);
  }

  //Return true if the button should be enabled false otherwise.
  protected boolean isModifierEnabled() {
    return isReplaceEnabled(false);
  }

//Return true if the code exists in a normal code row defined in the FMF
  protected boolean isDefinedInFMF(String replaced) {
    boolean result = false;

    if (replaced.length() > 0) {
      StringTokenizer st = new StringTokenizer(replaced, " \t\n\f\r,");
      String key = "";
      // nextToken(",") switches the delimiters to commas only, and only this first entry is
      // checked; for "a, b" just "a" is looked up. Text made only of commas throws
      // NoSuchElementException.
      key = st.nextToken(",");

      FocalMasterFile fmf = ( (CombinationsMasterFile)getSubject()).
          getFocalMasterFile();
      List codeMaps = fmf.getCodes().getSortedMaps();
      Iterator i = codeMaps.iterator();
      // There is no break; the result is true if any map has the key.
      while (i.hasNext()) {
        CodeMap cm = (CodeMap)i.next();
        if (cm.getCode().getKey().equals(key)) {
          result = true;
        }// if
      } // while
    }// if
    return result;
  }

   //Return true if the "code" exists in a normal code row and is a behaviour code
  //defined in the FMF
  protected boolean isBehaviourCodes(String replaced) {
    boolean result = false;
    if (replaced.length() > 0) {
      StringTokenizer st = new StringTokenizer(replaced, " \t\n\f\r,");
      String key = "";
      key = st.nextToken(",");
      FocalMasterFile fmf = ( (CombinationsMasterFile)getSubject()).
          getFocalMasterFile();
      List codeMaps = fmf.getCodes().getSortedMaps();
      Iterator i = codeMaps.iterator();
      while (i.hasNext()) {
        CodeMap cm = (CodeMap)i.next();
        if (cm.getCode().getKey().equals(key) && cm.isBehaviour()) {
          result = true;
        }
      } // while
    }
    return result;
  }

  protected void setToolTips() {
    // set the tooltips for this component
    Properties tooltips = getTabletFrame().getTooltips();

    combinePN.setToolTipText(tooltips.getProperty(
        "PanelCombinationTable.combinePN"));
    combinePN.codeDescriptionTA.setToolTipText(tooltips.getProperty(
        "PanelCombinationTable.combinePN.codeDescriptionTA"));
    addPB.setToolTipText(tooltips.getProperty("PanelCombinationTable.addPB"));
    deletePB.setToolTipText(tooltips.getProperty(
        "PanelCombinationTable.deletePB"));
    behaviourPB.setToolTipText(tooltips.getProperty(
        "PanelCombinationTable.behaviourPB"));
    modifierPB.setToolTipText(tooltips.getProperty(
        "PanelCombinationTable.modifierPB"));

  }

  void jbInit() throws Exception {

    this.setLayout(gridBagLayout1);

    addPB.setText( "Add row" );
    addPB.setEnabled(true);
    addPB.setDefaultCapable(true);
    deletePB.setText("Delete row");
    deletePB.setEnabled(false);
    behaviourPB.setText("Behaviours...");
    behaviourPB.setEnabled(false);
    modifierPB.setText("Modifiers...");
    modifierPB.setEnabled(false);

    combinePN.codeDescriptionTA.setModel(model);
    JTable table = combinePN.codeDescriptionTA;
    // Columns are read by view index (0 for the code, 2 for the replaced codes), so letting the
    // user drag columns would make those reads return the wrong column.
    table.getTableHeader().setReorderingAllowed(false);
    // The table fills column 0 over five grid rows; the buttons stack in column 1 as Add, Delete,
    // Behaviours, Modifiers.
    this.add(combinePN, new JWGridBagConstraints(0, 0, 1, 5, 1.0, 1.0,
        GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    this.add(behaviourPB, new JWGridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.NORTHEAST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(2, 2, 2, 2), 0, 0));
    this.add(modifierPB, new JWGridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.NORTHEAST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(2, 2, 2, 2), 0, 0));
    this.add(addPB, new JWGridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.EAST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(2, 2, 2, 2), 0, 0));
    this.add(deletePB, new JWGridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.EAST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(2, 2, 2, 2), 0, 0));

    // The header text must match exactly, with its doubled spaces; getColumnIndex throws
    // IllegalArgumentException when no column has that name.
    int combinedKeyCodeColumnIndex = table.getColumnModel().getColumnIndex(
        TableModelCombinationMasterFile.COMBINED_KEY_CODE);
    // Cells in the combined key column are limited to one character.
    setUpTableValidation(table, combinedKeyCodeColumnIndex, 1);
  }

  //Load state of model when subject is set (or reset)
  protected void loadFromSubject() {

    // Loading a subject only refreshes which buttons are enabled.
    resetControls();
  }

  private void setUpTableValidation(JTable table, int col, int maxLength) {
    // The validated field attaches itself to the table, so no reference is kept here.
    new TableValidatedTextField(table,col, maxLength) ;
  }


  protected void setupForEvents() {
    super.setupForEvents();
    addPB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doAddRow();
      }
    });
    // Each button also gets the dirty listener, so pressing it marks the data as changed even when
    // the action ends up doing nothing.
    addPB.addActionListener(getTabletRoot().getDirtyActionListener());

    deletePB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doDeleteRow();
      }
    });
    deletePB.addActionListener(getTabletRoot().getDirtyActionListener());

    behaviourPB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doBehaviourReplace();
      }
    });
    behaviourPB.addActionListener(getTabletRoot().getDirtyActionListener());

    modifierPB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doModifierReplace();
      }
    });
    modifierPB.addActionListener(getTabletRoot().getDirtyActionListener());

    JTable table = combinePN.codeDescriptionTA;

    TableModel tm = table.getModel();
    // Any model change or selection change refreshes the button states, keeping the enabling rules
    // that the replace methods rely on in effect.
    tm.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        resetControls();
      }
    });

    table.getSelectionModel().addListSelectionListener(new
        ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        resetControls();
      }
    });

  }


  protected void doAddRow() {
    boolean rowAdded = false;
    JTable table = combinePN.codeDescriptionTA;
    //If the table is already in editing mode then we need to complete the edit
    //	   properly otherwise the tableChanged event will not be sent to the Tablemodel.
    if (table.isEditing())
      table.getCellEditor().stopCellEditing();

    JWatchTableModel tm = (JWatchTableModel)table.getModel();
    // Only one dummy row exists at a time; if one is already there it is just scrolled to and
    // selected, with no new edit started.
    if (!tm.hasDummyRow()) {
      tm.addDummyRow();
      rowAdded = true;
    }
    //Scroll so that the new row is visible.
    int lastRow = tm.getRowCount() - 1;
    table.scrollRectToVisible(table.getCellRect(lastRow, 0, true));

    //Select new Row and start editing
    table.setRowSelectionInterval(lastRow, lastRow);

    if (rowAdded) {
      table.editCellAt(tm.getRowCount() - 1, 0);
    }
    table.requestFocus();
    resetControls();
  }

  protected void doDeleteRow() {
    //Determine the selected row
    JTable table = combinePN.codeDescriptionTA;
    JWatchTableModel model = (JWatchTableModel)table.getModel();
    int[] selRows = table.getSelectedRows();
    CombinationsMasterFile subject = (CombinationsMasterFile)this.getSubject();

    //We need to determine the codes here and for later deleting so rather than determine twice,
    //   this list remembers the ones we found.
    ArrayList combinedCodesToDelete = new ArrayList(selRows.length);

    // Stopping the edit pushes any pending value to the model before rows are removed under it.
    if (table.isEditing())
      table.getCellEditor().stopCellEditing();

    //Delete rows from bottom up
    //In any case try and delete the dummy row if it exists.
    for (int i = selRows.length - 1; i >= 0; i--) {
      if (model.isDummyRow(selRows[i])) {
        model.removeDummyRow();
        model.fireTableDataChanged();
      }
      else {
        CodeMap cm = (CodeMap)model.getItemAt(selRows[i]);
        if (cm != null)
          combinedCodesToDelete.add(cm);
        model.fireTableRowsDeleted(selRows[i], selRows[i]);
      }
    }

    //Now actually try to delete the combined codes
    for (Iterator j = combinedCodesToDelete.iterator();
         j.hasNext(); ) {
      CodeMap cm = (CodeMap)j.next();
      subject.getCombinedCodesMapSet().removeMap(cm);
      subject.getReplacedCodes().remove(cm.getCode());
    }
    resetControls();
  }
}
