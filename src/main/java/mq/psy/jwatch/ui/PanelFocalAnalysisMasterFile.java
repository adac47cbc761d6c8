package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import mq.psy.jwatch.admin.JWatchApp;
import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.FocalMasterFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveException;
import mq.psy.jwatch.core.LoadSaveOption;
import mq.psy.jwatch.util.FileFormatFilter;

/**
 * Tab page for a Focal Analysis Master. The master is always built from an existing Focal Master
 * File, and its Save, Save As and Summary actions stay disabled until that file exists.
 */
public class PanelFocalAnalysisMasterFile extends JWatchTabletRootPanel {

  /**
   * Returns this panel's name, used in titling its tabpage
   */
  public String getLongLabel() {
    return tooltips.getProperty("PanelFocalAnalysisMasterFile");
  }

  /**
   * For the help system
   */
  public String getHelpLabel() {
    return "FocalAnalysisMaster";
  }

  // Embedded JFrame for summary info
  JFrame summaryFrame;
  JTextArea summaryText;

  // layout items
  BorderLayout borderLayout1 = new BorderLayout();
  TabbedPaneFocalAnalysisMasterFile fm = new TabbedPaneFocalAnalysisMasterFile();
  
  // tooltips control
  Properties tooltips = getTabletFrame().getTooltips();

  //Construct the root
  public PanelFocalAnalysisMasterFile() {
    super();
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  protected void createDefaultActions() {
    super.createDefaultActions();
    // New... action
    Action action = new NewFocalAnalysisMasterAction(this, this);
    actions.add(action);
    // Open... action
    action = new OpenFocalAnalysisMasterAction(this, this);
    actions.add(action);
    // Save action
    action = new SaveFocalAnalysisMasterAction(this, this);
    actions.add(action);
    // SaveAs action
    action = new SaveAsFocalAnalysisMasterAction(this, this);
    actions.add(action);
    // Summary action
    action = new SummaryFocalAnalysisMasterAction(this, this);
    actions.add(action);
  }
  
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setPreferredSize(new Dimension(1005, 758));
    this.setMinimumSize(new Dimension(1005, 758));
    this.add(fm, BorderLayout.CENTER);
    fm.setFont(TabletFrame.TAB_PAGE_FONT);
  }
  
  public Object getNewSubject() {
    return new FocalAnalysisMasterFile();
  }
  
  // ** END JWatch framework methods - begin functions
  
  /**
   * Produces a Summary of the currently open Focal Analysis Master
   */
  public void doSummary() {
    // make sure it's up to date
    FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile)getSubject();
    // The subject reference is taken before this refresh, and the refresh must come before
    // getSummaryText, or the summary would show stale values.
    fireUpdateSubject();
    // get summary text
    String text = subject.getSummaryText();
    // construct summary title
    String title = "Summary of " + subject.getCurrentBaseName();
    // if first time, create frame and contents
    if (summaryFrame == null) {
      // The summary window is built only once and then reused. Later calls just replace its text
      // and title, so repeated Summary requests never open extra windows.
      summaryFrame = new JFrame();
      JScrollPane scrollPN = new JScrollPane();
      summaryText = new JTextArea();
      // Word wrapping means long summary lines need no horizontal scrolling. The area is read-only
      // because it shows a report, not the subject.
      summaryText.setLineWrap(true);
      summaryText.setWrapStyleWord(true);
      summaryText.setEditable(false);
      scrollPN.setViewportView(summaryText);
      summaryFrame.setIconImage(getTabletFrame().getIcon().getImage());
      summaryFrame.getContentPane().add(scrollPN);
      summaryFrame.setSize(400,200);
    }
    // set text
    summaryText.setText(text);
    // set title
    summaryFrame.setTitle(title);
    // show
    summaryFrame.setVisible(true);
  }
  
  /**
   * Called in response to the "New" button, requesting a new file
   */
  protected void doNewFocalAnalysisMaster() {
    // select a Focal Master File to open
    // get last selection directory from the App
    String selectionDir = JWatchApp.getCurrent().getSelectionPath();
    // prepare a file chooser
    JFileChooser fc = new JFileChooser(selectionDir);
    fc.setDialogTitle("Select Focal Master File");
    // set "files only" selection
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // install a file format filter
    fc.setFileFilter(new FileFormatFilter(LoadSaveBroker.getformatFor(FocalMasterFile.class)));
    // open it
    int returnVal = fc.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File fmfFile = fc.getSelectedFile();
      // The chosen directory is remembered even if the file turns out not to exist, so the next
      // chooser opens in the same place.
      JWatchApp.getCurrent().setSelectionPath(fmfFile.getAbsolutePath());
      // make sure it exists
      if (!fmfFile.exists()) {
        // The chooser accepts a typed name that is not on disk, so existence is checked here.
        String message = "Please select an existing Focal Master File.";
        String title = "Creating New Focal Analysis Master";
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
      }
      else {
        // read the FMF from disk
        FocalMasterFile fmf = getFocalMasterFor(fmfFile);
        // if it exists, create a Focal Analysis Master and flag as dirty
        if (fmf.exists()) {
          // This runs only when loading produced an existing master. A failed load has already
          // shown its error and leaves the current subject unchanged.
          FocalAnalysisMasterFile faf = new FocalAnalysisMasterFile(fmf);
          setSubject(faf);
          // The new analysis starts dirty because it has never been saved, which lets canSave
          // enable Save.
          faf.setDirty(true);
        }
      }
    }
  }
  
  /**
   * Called after a file is selected to be opened
   */
  protected boolean validateFocalAnalysisMaster(FocalAnalysisMasterFile faf) {
    // Returns true if the behaviours already match, or if the user agrees to update them. Cancel,
    // or closing the dialog, returns false and rejects the open.
    boolean result = false;
    FocalMasterFile fmf = faf.getFocalMasterFile();
    // check that the behaviour table of the analysis matches the one in the
    // related focal master file
    result = faf.matchesFocalMasterBehaviours();
    // if not, query user
    if (!result) {
      StringBuffer buffer;
      String message;
      buffer = new StringBuffer("Behaviours in the related focal master file\n");
      buffer.append(fmf.getCurrentAbsolutePath());
      buffer.append("\nhave changed. OK to update Focal Analysis Master?");
      message = String.valueOf(buffer);
      String title = "Opening Focal Analysis Master File";
      int retval = JOptionPane.showConfirmDialog(this, message, title,
                   JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
      // if OK, update
      if (retval == JOptionPane.OK_OPTION) {
        // After the update the file is marked dirty so the changed behaviour table gets saved.
        faf.updateBehavioursFromFocalMaster();
        faf.setDirty(true);
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Returns a Focal Master file read from the specified file
   */
  private FocalMasterFile getFocalMasterFor(File fmfFile)
  {
    // Always returns the object, even when loading fails, because errors are reported here rather
    // than thrown. Callers use exists() to tell a usable master from a failed load.
    FocalMasterFile fmf = new FocalMasterFile();
    fmf.setFileHandle(fmfFile);
    LoadSaveOption o = new LoadSaveOption( fmf, LoadSaveBroker.getformatFor(fmf), fmfFile );
    try {
      LoadSaveBroker.load( o ) ;
    }
    catch (LoadSaveException e) {
      showLoadSaveException(e, "Loading Focal Master File");
    }
    return fmf;
  }
  
  
  // ** END application methods - begin Action interface
  
  final boolean hasFMF() {
    // False when there is no subject.
    boolean result = false;
    if (getSubject() != null) {
      FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile)getSubject();
      result = subject.getFocalMasterFile().exists();
    }
    return result;
  }
  
  final boolean canSave() {
    // Saving needs both an existing focal master and unsaved changes, so a freshly opened,
    // unchanged file cannot be saved.
    boolean result = false;
    if (getSubject() != null) {
      FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile)getSubject();
      result = subject.getFocalMasterFile().exists() && subject.isDirty();
    }
    return result;
  }


}
