package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import mq.psy.jwatch.core.GlobalDefinitionFile;

/**
 * Edits a GlobalDefinitionFile: two code tables for behaviours and modifiers, plus a free-text
 * supplementary field. Only the supplementary text is copied between the panel and the subject, by
 * loadFromSubject and saveToSubject. setupForEvents marks the tablet root dirty on key presses and
 * sets single-character validation on each table's "Key  Code" column. The New action builds a
 * fresh subject through the tablet root and hints at 'Add Row' when the old subject had no codes.
 */
public class PanelGlobalDefinitionFile extends JWatchTabletRootPanel {
  /**
   * Column and row counts give the supplementary text area its preferred size: 45 columns by 1
   * row.
   */
  private static int DEFAULTCOLUMNNUMBERS = 45;
  private static int DEFAULTROWNUMBERS = 1;
  PanelCodeMaintenance behaviourDefinePN = new PanelCodeMaintenance();
  TableModelBehaviour behaviourTableModel = new TableModelBehaviour();
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel defineCodeLabelST = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel innerPN = new JPanel();
  PanelCodeMaintenance modifierDefinePN = new PanelCodeMaintenance();
  TableModelModifier modifierTableModel = new TableModelModifier();
  JTextArea supplementaryEF = new JTextArea( DEFAULTROWNUMBERS, DEFAULTCOLUMNNUMBERS);
  JScrollPane supplementarySP = new JScrollPane();
  JLabel supplementaryST = new JLabel();
  String title;
  /**
   * Looked up at field initialisation; it backs setToolTips and every action's long label.
   */
  Properties tooltips = getTabletFrame().getTooltips();

  public String getLongLabel() { 
    return tooltips.getProperty( "PanelGlobalDefinitionFile"); 
  }
  
  public String getHelpLabel() {
    return "GlobalDefinition";
  }
  
  public PanelGlobalDefinitionFile()  {
    try {
      // jbInit must run before setToolTips, which sets tooltips on the components it has laid out.
      jbInit();
      setToolTips();
    }
    catch( Exception ex)  {
      ex.printStackTrace();
    }
  }
  
  public void setLabel( String newTitle) { title = newTitle; }
  
  protected void createDefaultActions() {
    super.createDefaultActions();
    actions.add(new NewAction(this) {
      public String getLongLabel() { 
        return tooltips.getProperty( "PanelGlobalDefinitionFile.NewAction"); 
      }
      protected void doNew() {
        PanelGlobalDefinitionFile.this.createNewGDF();
      }
    } );
    actions.add(new OpenAction(this) {
      public String getLongLabel() { 
        return tooltips.getProperty( "PanelGlobalDefinitionFile.OpenAction"); 
      }
    } );
    actions.add(new SaveAction(this) {
      public String getLongLabel() { 
        return tooltips.getProperty( "PanelGlobalDefinitionFile.SaveAction"); 
      }
    } );
    actions.add(new SaveAsAction(this) {
      public String getLongLabel() { 
        return tooltips.getProperty( "PanelGlobalDefinitionFile.SaveAsAction"); 
      }
    } );
  }
  
  /**
   * Each key is the class name followed by the path of fields to the component; a missing key
   * returns null, and Swing treats a null tooltip as no tooltip.
   */
  protected void setToolTips() {
    supplementaryEF.setToolTipText( tooltips.getProperty(
        "PanelGlobalDefinitionFile.supplementaryEF"));
    behaviourDefinePN.codeDescriptionPN.setToolTipText( tooltips.getProperty(
        "PanelGlobalDefinitionFile.behaviourDefinePN.codeDescriptionPN"));
    behaviourDefinePN.codeDescriptionPN.codeDescriptionTA.setToolTipText( tooltips.getProperty(
        "PanelGlobalDefinitionFile.behaviourDefinePN.codeDescriptionPN.codeDescriptionTA"));
    modifierDefinePN.codeDescriptionPN.setToolTipText( tooltips.getProperty(
        "PanelGlobalDefinitionFile.modifierDefinePN.codeDescriptionPN"));
    modifierDefinePN.codeDescriptionPN.codeDescriptionTA.setToolTipText( tooltips.getProperty(
        "PanelGlobalDefinitionFile.modifierDefinePN.codeDescriptionPN.codeDescriptionTA"));
  }
  
  /**
   * Casts the subject to GlobalDefinitionFile, so any other subject type throws
   * ClassCastException; only the supplementary text is loaded here.
   */
  protected void loadFromSubject() {
    GlobalDefinitionFile subject = ( GlobalDefinitionFile)getSubject();
    supplementaryEF.setText( subject.getSupplementaryInfo());
  }
  
  /**
   * Writes the text area back to the subject as the one value this panel saves itself.
   */
  protected void saveToSubject() {
    GlobalDefinitionFile subject = ( GlobalDefinitionFile)getSubject();
    subject.setSupplementaryInfo( supplementaryEF.getText());
  }

  /**
   * Grid rows from top: 0 heading, 1 behaviour panel, 2 modifier panel, 3 supplementary label, 4
   * supplementary scroll pane. Row weights 1.0, 1.0 and 0.3 share extra height, so 230 spare
   * pixels give 100, 100 and 30.
   */
  void jbInit()
    throws Exception  {
    supplementaryST.setText( "Use this space for supplementary descriptive information:");
    modifierDefinePN.defineCodeST.setText(
        "Define modifiers with a single lower case character: ");
    defineCodeLabelST.setText( "Enter your ethogram and the key codes below.");
    this.setLayout( gridBagLayout1);
    innerPN.setLayout( borderLayout1);
    this.add( defineCodeLabelST, new JWGridBagConstraints( 0, 0, 1, 1, 0.0
        ,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 2
        , 2, 4, 0), 0, 0));
    this.add( modifierDefinePN, new JWGridBagConstraints( 0, 2, 1, 1, 1.0, 1.0
        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 2, 2, 2
        , 2), 0, 0));
    this.add( supplementaryST, new JWGridBagConstraints( 0, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 2, 2, 2
        , 0), 0, 0));
    this.add( supplementarySP, new JWGridBagConstraints( 0, 4, 1, 1, 1.0, 0.3
        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 2, 2, 2
        , 2), 0, 0));
    // The text area sits in the centre of a BorderLayout panel inside the viewport, so it fills
    // the viewport.
    supplementarySP.setViewportView( innerPN);
    innerPN.add( supplementaryEF, BorderLayout.CENTER);
    this.add( behaviourDefinePN, new JWGridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 2, 2, 2
        , 2), 0, 0));
    // Each table shows its own model, modifiers in one panel and behaviours in the other.
    modifierDefinePN.codeDescriptionPN.codeDescriptionTA.setModel( modifierTableModel);
    behaviourDefinePN.codeDescriptionPN.codeDescriptionTA.setModel( behaviourTableModel);
    behaviourDefinePN.setBorder( BorderFactory.createCompoundBorder(
        BorderFactory.createEtchedBorder(),
        BorderFactory.createEmptyBorder( 4, 4, 6, 4)));
    modifierDefinePN.setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder( 4, 4, 6, 4)));
  }

  /**
   * The validated editor is not kept here; only the dirty key listener is added, so typing in a
   * key-code cell marks the tablet root as changed.
   */
  private void setUpTableValidation( JTable table, int col, int maxLength) {
    TableValidatedTextField tableValidated =
        new TableValidatedTextField( table, col, maxLength);
    tableValidated.addKeyListener( getTabletRoot().getDirtyKeyListener());
  }
  
  public Object getNewSubject() { return new GlobalDefinitionFile(); }
  
  /**
   * Extends the superclass setup with dirty tracking on the supplementary text and key-code
   * validation on both tables.
   */
  protected void setupForEvents() {
    super.setupForEvents();
    // Establish listeners for all the interesting UI elements of this class.
    supplementaryEF.addKeyListener( getTabletRoot().getDirtyKeyListener());                              
    // How to reference the table views.
    JTable behaviourTable = behaviourDefinePN.codeDescriptionPN.codeDescriptionTA;
    JTable modifierTable = modifierDefinePN.codeDescriptionPN.codeDescriptionTA;
    // Get the key code column, they should be valid single character Strings
    int behaviourKeyCodeColumn = behaviourTable.getColumnModel().getColumnIndex(
        "Key  Code" );
    // The identifier must match exactly, two spaces included; TableColumnModel.getColumnIndex
    // throws IllegalArgumentException if no column has it.
    int modifierKeyCodeColumn = modifierTable.getColumnModel().getColumnIndex(
        "Key  Code" );
    // Hook the validation into the cell editors so user can only enter valid 'keycodes'.
    setUpTableValidation( behaviourTable, behaviourKeyCodeColumn, 1); 
    // A maximum length of 1 limits each key code to a single character.
    setUpTableValidation( modifierTable, modifierKeyCodeColumn, 1);
  }
  
  /**
   * Checks the current subject for codes before setNewSubject replaces it; checked afterwards, it
   * would test the new subject instead. The hint appears only when the old subject had no sorted
   * maps.
   */
  protected void createNewGDF() {
    // Are the code tables empty.
    GlobalDefinitionFile subject = (GlobalDefinitionFile)getSubject();
    // A sign that there is nothing in the table if there are no row sorted maps.
    boolean hasNoCodes =
        subject.getCodes().getSortedMaps().size() == 0;
    // This is a new instance of the GDF
    getTabletRoot().setNewSubject();
    if ( hasNoCodes) {
      JOptionPane.showMessageDialog( this,
          "Click 'Add Row' to add behaviours or modifiers.",
          "Create New Global Definition File",
          JOptionPane.PLAIN_MESSAGE);
    }
  }

}
