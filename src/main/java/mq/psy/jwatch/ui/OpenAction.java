package mq.psy.jwatch.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import mq.psy.jwatch.admin.JWatchApp;
import mq.psy.jwatch.core.JWatchFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveException;
import mq.psy.jwatch.core.LoadSaveOption;
import mq.psy.jwatch.util.FileFormatFilter;

/**
  Action to allow user to open JWatchFile objects.
  Subclasses of OpenAction can override getLabel(), getSelectedFile() to
  provide custom behavior for opening JWatchFiles.
 */

public class OpenAction
    extends NewAction {

  public OpenAction(TabletPanel owner) {
    super(owner);
  }

  protected void run() {
    int res = doSaveChanges( (JWatchFile) owner.getSubject());
    // doSaveChanges returns only OK_OPTION or CANCEL_OPTION, so this matches the check in
    // NewAction.
    if (res != JOptionPane.CANCEL_OPTION) {
      doOpen();
      // The title is refreshed even if the chooser was cancelled or the load failed.
      owner.getTabletFrame().setTitle(owner.getLabel());
    }
  }

  protected void doOpen() {
    File openMe = getSelectedFile();
    if (openMe == null) {
      return;
    }

    // Loads into a fresh subject, so a failed or rejected load leaves the current subject in
    // place.
    JWatchFile f = (JWatchFile) owner.getTabletRoot().getNewSubject();
    f.setFileHandle(openMe);

    LoadSaveOption o = new LoadSaveOption(f,
                                          LoadSaveBroker.getformatFor(f),
                                          openMe);

    try {
      LoadSaveBroker.load(o);
      // The loaded subject replaces the current one only if isValidOnOpen accepts it.
      if (isValidOnOpen(f)) {
        owner.setSubject(f);
      }
    }
    catch (LoadSaveException e) {
      String topic = "Opening " + f.getTypeName();
      // Rewraps the error with the topic "Opening " plus the type name for display.
      owner.showLoadSaveException(new LoadSaveException(e.getMessage(), null,
                                                        topic));
    }
  }

  private String prevSelectedFile = "";

  /**
   Get file be to opened/loaded by the dialog. Override in subclasses to provide
   specific FileFormatFilter or other FileFilter.
   @return File selected, null if user cancels
   */
  protected File getSelectedFile() {
    File result = null;
    String selectionDir = JWatchApp.getCurrent().getSelectionPath();
    JFileChooser fc = new JFileChooser(selectionDir);
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // The filter uses the format of the subject currently shown.
    fc.setFileFilter(new FileFormatFilter(LoadSaveBroker.getformatFor( (
        JWatchFile) owner.getSubject())));
    int returnVal = fc.showOpenDialog(owner);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      result = fc.getSelectedFile();
      JWatchApp.getCurrent().setSelectionPath(result.getAbsolutePath());
    }
    return result;
  }

  /**
   Gets label for display, override in subclasses to provide a specific label.
   */
  public String getLabel() {
    return "Open";
  }

  /**
   Should be overidden in derived subclasses when more handling is needed after
   subject has been read or when a quick warning needs to be presented to
   user for valid checking.
   @return false to disallow opening of the loaded subject.
   */
  public boolean isValidOnOpen(JWatchFile f) {
    return true;
  }
}
