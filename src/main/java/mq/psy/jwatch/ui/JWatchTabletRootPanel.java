/*
 * Labels a tablet from its JWatchFile subject and, before closing, offers to save unsaved changes;
 * closing is refused only when that prompt ends in cancel.
 */
package mq.psy.jwatch.ui;

import javax.swing.JOptionPane;

import mq.psy.jwatch.core.JWatchFile;

public class JWatchTabletRootPanel
    extends TabletRootPanel {

  public JWatchTabletRootPanel() {
    super();
  }

  public String getLabel() {
    String result = "";
    String dash = " - ";
    String baseName = ( (JWatchFile) getSubject()).getCurrentBaseName();
    String abbreName = ( (JWatchFile) getSubject()).getAbbreviatedTypeName();
    // With abbreviated name A and base name B the label is "A - B"; an empty base name gives just
    // "A".
    if (baseName.length() > 0) {
      result = abbreName + dash + baseName;
    }
    else {
      result = abbreName;
    }
    return result;
  }

  public String getLongLabel() {
    return ( (JWatchFile) getSubject()).getTypeName();
  }

  public boolean canClose() {
    boolean okToClose = true;
    JWatchFile subject = (JWatchFile) getSubject();
    // A null subject closes without any prompt.
    if (subject != null) {
      NewAction action = new NewAction(this);
      int retval = action.doSaveChanges(subject);
      okToClose = retval != JOptionPane.CANCEL_OPTION;
    }
    return okToClose;
  }
}
