package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import mq.psy.jwatch.admin.JWatchApp;
import mq.psy.jwatch.core.FocalMasterFile;
import mq.psy.jwatch.core.GlobalDefinitionFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveException;
import mq.psy.jwatch.core.LoadSaveOption;
import mq.psy.jwatch.util.FileFormatFilter;

/**
 * Encapsulates a Tabbed view of the Global Definition File and Questions for editing.
 *
 */
public class PanelFocalMasterFile extends JWatchTabletRootPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  TabbedPaneFocalMasterFile focalMasterFileTabbedPN = new TabbedPaneFocalMasterFile();
  /**
   * getProperty gives null for a missing key, which leaves the matching label or tooltip unset.
   */
  Properties tooltips = getTabletFrame().getTooltips();
  
  public String getLabel() {
    return super.getLabel() ;
  }
  
  public String getLongLabel() { 
    return tooltips.getProperty( "PanelFocalMasterFile"); 
  }
  
  public String getHelpLabel() {
    return "FocalMaster";
  }
  
  public PanelFocalMasterFile() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Delegate for NewAction is to create a brand new FocalMasterFile
    // and set this subject. 
    actions.add(new NewAction(this) {
      protected void doNew() { 
        PanelFocalMasterFile.this.createNewFMF();
      } 
      public String getLongLabel() {
        return tooltips.getProperty("PanelFocalMasterFile.NewAction");
      }
    } );
    actions.add( new OpenAction(this) { 
      public String getLongLabel() {
        return tooltips.getProperty("PanelFocalMasterFile.OpenAction");
      }
    } );
    actions.add( new SaveAction(this) {
      public String getLongLabel() {
        return tooltips.getProperty("PanelFocalMasterFile.SaveAction");
      }
    } );
    actions.add( new SaveAsAction(this) {
      public String getLongLabel() {
        return tooltips.getProperty("PanelFocalMasterFile.SaveAsAction");
      }
    } );
  }
  
  /**
   * Create a FocalMaster File with the required GlobalDefinitionFile reference.
   * An existing one is chosen by the user, loaded through the LoadSaveBroker
   * and used for the new one.
   */
  protected void createNewFMF() {
    // Initial open needs to be the last selection Directory rather than
    // the currentFile.
    String selectionDir = JWatchApp.getCurrent().getSelectionPath();
    final JFileChooser fc = new JFileChooser(selectionDir);
    fc.setDialogTitle("Select an existing GDF for a new FMF");
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.setFileFilter(new FileFormatFilter(LoadSaveBroker.getformatFor(GlobalDefinitionFile.class)));
    int returnVal = fc.showOpenDialog( this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      File gdfFile = fc.getSelectedFile();
      // Write the last-chosen path back to the app
      JWatchApp.getCurrent().setSelectionPath( gdfFile.getAbsolutePath());
      // JFileChooser accepts a typed file name, so the selected file may not exist on disk.
      if ( ! gdfFile.exists()) {
        showWarningDialog();
      }
      else {
        // load reports any LoadSaveException in its own dialog and returns null, and then no new
        // subject is built.
        GlobalDefinitionFile gdf = load( gdfFile);
        if ( gdf == null) {
          return;
        }
        FocalMasterFile fmf = new FocalMasterFile( gdf);
        setSubject( fmf);
        // Ensure the fmf is saved at least once.
        fmf.setDirty( true);
      }
    }
  }
  
  protected void showWarningDialog() {
    JOptionPane.showMessageDialog( this,
        "Please select an existing Global Definition File.",
        "Creating New Focal Master File", JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * The file handle is set before loading, so the returned GDF always records the file it was read
   * from. The format is chosen from the GDF's type. A GDF that fails to load gives null.
   */
  protected GlobalDefinitionFile load( File gdfFile) {
    GlobalDefinitionFile gdf = new GlobalDefinitionFile();
    gdf.setFileHandle( gdfFile);
    LoadSaveOption option = new LoadSaveOption(
        gdf,
        LoadSaveBroker.getformatFor( gdf), 
        gdfFile
        );
    try { LoadSaveBroker.load( option); }
    catch( LoadSaveException e) {
      JOptionPane.showMessageDialog( this,
          e.getMessage(),
          "Loading Global Definition File",
          JOptionPane.ERROR_MESSAGE);
      return null;
    }
    return gdf;
  }
  
  /**
   * Sets up the tabbed pane that contains the Global Definition File
   * and Questionnaire.
   */
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(focalMasterFileTabbedPN, BorderLayout.CENTER);
    focalMasterFileTabbedPN.setFont(TabletFrame.TAB_PAGE_FONT);
  }
  
  /**
   * Unlike createNewFMF, this gives a FocalMasterFile built without any GlobalDefinitionFile.
   */
  public Object getNewSubject() { return new FocalMasterFile(); }

}
