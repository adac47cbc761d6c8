package mq.psy.jwatch.ui;

import javax.swing.JOptionPane;

import mq.psy.jwatch.core.JWatchFile;

/**
  Action to create a new JWatchFile. If the existing JWatchFile has changes,
  action prompts user to save these changes.
 */

public class NewAction
    extends Action {

  public NewAction(TabletPanel p) {
    super(p);
  }

  protected void run() {
    int res = doSaveChanges( (JWatchFile) owner.getSubject());
    // Proceeds only when doSaveChanges returns OK_OPTION, meaning nothing was cancelled.
    if (res == JOptionPane.OK_OPTION) {
      doNew();
      owner.getTabletFrame().setTitle(owner.getLabel());
    }
  }

  /**
   Check for unsaved changes, prompt user to save if dirty, return result.
   @return CANCEL_OPTION if the user cancelled or closed the prompt or the
   save was cancelled, otherwise OK_OPTION
   */
  protected int doSaveChanges(JWatchFile subject) {
    // A subject with no unsaved changes passes without a prompt.
    int result = JOptionPane.OK_OPTION;
    if (subject.isDirty()) {
      boolean subjectExists = subject.exists();
      // A subject with no file yet is named by its type only.
      String saveFile = !subjectExists ? "" : " " +
          subject.getCurrentBaseName();
      String saveMessage = "Save changes to " + subject.getTypeName() +
          saveFile + "?";
      int retval = JOptionPane.showConfirmDialog(owner,
                                                 saveMessage, "Save Changes",
                                                 JOptionPane.YES_NO_CANCEL_OPTION);
      if (retval == JOptionPane.YES_OPTION) {
        SaveAction saveIt = new SaveAction(owner);
        // The save result replaces the answer, so a cancelled save counts as cancel.
        retval = saveIt.doSave(subject);
      }
      // Answering No discards the changes and still returns OK_OPTION.
      if ( (retval == JOptionPane.CANCEL_OPTION) ||
          (retval == JOptionPane.CLOSED_OPTION)) {
        result = JOptionPane.CANCEL_OPTION;
      }
    }
    return result;
  }

  protected void doNew() {
    owner.getTabletRoot().setNewSubject();
  }

  /**
   Gets label for display. Can be overridden by derived class.
   */
  public String getLabel() {
    return "New";
  }
}
