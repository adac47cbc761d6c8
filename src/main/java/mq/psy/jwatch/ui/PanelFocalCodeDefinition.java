/*
 * Lays out the ethogram editor for a focal master file: a behaviour code table, a modifier code
 * table and a supplementary text area, stacked in one grid column under an instruction label. The
 * constructor runs jbInit to build and place the components, then setToolTips to label them from
 * the tablet frame's tooltip properties. loadFromSubject and saveToSubject copy only the
 * supplementary text between the area and the FocalMasterFile subject. setupForEvents attaches the
 * root's dirty key listener to the text area and limits each table's key code column to one
 * character.
 */
package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import mq.psy.jwatch.core.FocalMasterFile;

public class PanelFocalCodeDefinition extends TabletPanel {

  /**
   * Defaults for this class
   */
  private static int DEFAULTCOLUMNNUMBERS = 45;

  /**
   * Read when supplementaryEF is initialised, so the area starts one row high by 45 columns wide;
   * later changes to these static fields do not resize existing areas.
   */
  private static int DEFAULTROWNUMBERS = 1;
  
  // Components
  
  PanelCodeMaintenance behaviourDefinePN = new PanelCodeMaintenance();

  /**
   * Installed as the behaviour table's model in jbInit; its column names supply the "Key  Code"
   * header that setupForEvents looks up.
   */
  TableModelBehaviour behaviourTableModel = new TableModelBehaviour();

  BorderLayout borderLayout1 = new BorderLayout();

  JLabel defineCodeLabelST = new JLabel();

  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Holds the supplementary text area in a BorderLayout so that the area fills the scroll pane's
   * viewport.
   */
  JPanel innerPN = new JPanel();

  PanelCodeMaintenance modifierDefinePN = new PanelCodeMaintenance();

  TableModelModifier modifierTableModel = new TableModelModifier();

  JTextArea supplementaryEF = new JTextArea(DEFAULTROWNUMBERS, DEFAULTCOLUMNNUMBERS);

  JScrollPane supplementarySP = new JScrollPane();

  JLabel supplementaryST = new JLabel();

  //Construct the panel
  public PanelFocalCodeDefinition() {
    super();
    // If jbInit throws, setToolTips is skipped and the trace is only printed, so the panel is
    // still constructed but may be incomplete.
    try {
      jbInit();
      setToolTips();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  protected void setToolTips() {
    // A key missing from the properties gives null, which leaves that component without a tooltip.
    Properties tooltips = getTabletFrame().getTooltips();
    supplementaryEF.setToolTipText(tooltips.getProperty("PanelFocalCodeDefinition.supplementaryEF"));
    behaviourDefinePN.codeDescriptionPN.setToolTipText(tooltips.getProperty("PanelFocalCodeDefinition.behaviourDefinePN.codeDescriptionPN"));
    behaviourDefinePN.codeDescriptionPN.codeDescriptionTA.setToolTipText(tooltips.getProperty("PanelFocalCodeDefinition.behaviourDefinePN.codeDescriptionPN.codeDescriptionTA"));
    modifierDefinePN.codeDescriptionPN.setToolTipText(tooltips.getProperty("PanelFocalCodeDefinition.modifierDefinePN.codeDescriptionPN"));
    modifierDefinePN.codeDescriptionPN.codeDescriptionTA.setToolTipText(tooltips.getProperty("PanelFocalCodeDefinition.modifierDefinePN.codeDescriptionPN.codeDescriptionTA"));
  }

  void jbInit() throws Exception {
    supplementaryST.setText("Use this space for supplementary descriptive information:");
    modifierDefinePN.defineCodeST.setText("Define modifiers with a single lower case character: ");
    defineCodeLabelST.setText("Enter your ethogram and the key codes below.");
    this.setLayout(gridBagLayout1);
    innerPN.setLayout(borderLayout1);
    // Rows run 0 label, 1 behaviour panel, 2 modifier panel, 3 supplementary label, 4 scroll pane,
    // whatever the add order. Extra height is shared by weighty 1.0, 1.0 and 0.3; for example, 230
    // spare pixels give 100, 100 and 30.
    this.add(defineCodeLabelST, new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 4, 0), 0, 0));
    this.add(modifierDefinePN, new JWGridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    this.add(supplementaryST, new JWGridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
    this.add(supplementarySP, new JWGridBagConstraints(0, 4, 1, 1, 1.0, 0.3
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    supplementarySP.setViewportView(innerPN);
    innerPN.add(supplementaryEF, BorderLayout.CENTER);
    this.add(behaviourDefinePN, new JWGridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    // The models must be set before setupForEvents runs, because the key code column is looked up
    // by the header name these models provide.
    modifierDefinePN.codeDescriptionPN.codeDescriptionTA.setModel(modifierTableModel);
    behaviourDefinePN.codeDescriptionPN.codeDescriptionTA.setModel(behaviourTableModel);
    // giving the behaviour and modifier definition panels some compelling little borders:
    behaviourDefinePN.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(4, 4, 6, 4)));
    modifierDefinePN.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(4, 4, 6, 4)));
  }
  
  /**
   * The validated field is built for the given table, column and length limit. The root's dirty
   * key listener is added so that typing in it reaches the root like typing elsewhere.
   */
  private void setUpTableValidation(JTable table, int col, int maxLength) {
    TableValidatedTextField tableValidated = new TableValidatedTextField(table, col, maxLength);
    tableValidated.addKeyListener(getTabletRoot().getDirtyKeyListener());
  }

  // ** END component code - begin Application code
  
  protected void loadFromSubject() {
    // focal master file
    FocalMasterFile subject = (FocalMasterFile)getSubject();
    // load it
    supplementaryEF.setText(subject.getSupplementaryInfo());
  }
 
  /**
   * Casts the subject to FocalMasterFile, as loadFromSubject does, so a subject of any other type
   * throws ClassCastException.
   */
  protected void saveToSubject() {
    // focal master file
    FocalMasterFile subject = (FocalMasterFile)getSubject();
    // save it
    subject.setSupplementaryInfo(supplementaryEF.getText());
  }
  
  protected void setupForEvents() {
    // Runs the superclass wiring first, then adds this panel's listeners.
    super.setupForEvents();
    supplementaryEF.addKeyListener(getTabletRoot().getDirtyKeyListener());
    // key code column of behaviour table can hold only one character
    JTable behaviourTable = behaviourDefinePN.codeDescriptionPN.codeDescriptionTA;
    behaviourTable.getTableHeader().setReorderingAllowed(false); // user cannot reorder columns
    // The name, with two spaces, must match the model's header exactly; otherwise getColumnIndex
    // throws IllegalArgumentException.
    int behaviourKeyCodeColumn = behaviourTable.getColumnModel().getColumnIndex("Key  Code");
    // A limit of 1 keeps each behaviour key code to a single keystroke.
    setUpTableValidation(behaviourTable, behaviourKeyCodeColumn, 1);
    // key code column of modifier table can hold only one character
    JTable modifierTable = modifierDefinePN.codeDescriptionPN.codeDescriptionTA;
    modifierTable.getTableHeader().setReorderingAllowed(false); // user cannot reorder columns
    int modifierKeyCodeColumn = modifierTable.getColumnModel().getColumnIndex("Key  Code");
    // The same one-character limit applies to modifier key codes.
    setUpTableValidation(modifierTable, modifierKeyCodeColumn, 1);
  }
  
}
