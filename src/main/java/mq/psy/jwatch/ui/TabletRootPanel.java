/*
 * The root of a page holds the page's subject and the listener lists through which the page's
 * panels learn of subject changes. Descendant panels register here, and setting a different
 * subject notifies every reset listener, which then reloads from it. The subject is created lazily
 * through getNewSubject, which subclasses override. Shared dirty listeners mark the subject file
 * as changed and refresh the panel's actions.
 */
package mq.psy.jwatch.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.EventListenerList;

import mq.psy.jwatch.core.JWatchFile;

public class TabletRootPanel extends TabletPanel {
  private EventListenerList resetListenerList = new EventListenerList();
  private EventListenerList updateListenerList = new EventListenerList();
  private Object subject;
  private ActionListener dirtyActionListener;
  private KeyAdapter dirtyKeyListener;

//****************************** Structure ******************************

public void addSubjectResetListener(SubjectResetListener l)
{
  // Search for an existing instance of the listener.
  Object[] listeners = resetListenerList.getListenerList();
  // Listener list entries alternate class and listener, so stepping down by 2 from the last index
  // visits only the listeners. A listener already present is not added again.
  for (int i = listeners.length - 1; i >= 0; i -= 2) {
    if (listeners[i] == l) {
      return;
    }
  }
  // If not found, add listener to our list.
  resetListenerList.add(
    SubjectResetListener.class, l);
}

public void addUpdateSubjectListener(UpdateSubjectListener l)
{
  // Search for an existing instance of the listener.
  Object[] listeners = updateListenerList.getListenerList();
  for (int i = listeners.length - 1; i >= 0; i -= 2) {
    if (listeners[i] == l) {
      return;
    }
  }
  // If not found, add listener to our list.
  updateListenerList.add(
      UpdateSubjectListener.class, l);
}

public Object getSubject()
{
  if (subject == null) {
    // The default getNewSubject returns null, so without an override the subject stays null, and
    // setup is retried on every call.
    setupSubject();
  }
  return subject;
}

public TabletRootPanel getTabletRoot()
{
  return this;
}

public void setSubject(Object model)
{
  // The comparison is by reference, so setting the same object again fires no reset.
  if (subject != model) {
    subject = model;
    fireSubjectReset();
  }
}

public void setupSubject()
{
  setNewSubject();
}

public void setNewSubject()
{
  setSubject(getNewSubject());
}

public Object getNewSubject()
{
  return null;
}

protected void fireSubjectReset()
{
  Object[] listeners = resetListenerList.getListenerList();
  // The pairs are walked from the end, so listeners are notified in reverse order of registration.
  for (int i = listeners.length - 2; i >= 0; i -= 2) {
    if (listeners[i] == SubjectResetListener.class) {
      ((SubjectResetListener)listeners[i + 1]).subjectReset();
    }
  }
}

protected void fireUpdateSubject()
{
  Object[] listeners = updateListenerList.getListenerList();
  for (int i = listeners.length - 2; i >= 0; i -= 2) {
    if (listeners[i] == UpdateSubjectListener.class) {
      ((UpdateSubjectListener)listeners[i + 1]).updateSubject();
    }
  }
}

/**
 * Defaults to the getLabel value with all spaces removed;
 * override  for a better label.
 */
public String getHelpLabel()
{
  // For example, "Subject Details" becomes "SubjectDetails".
  String helpLabel = getLabel();
  StringBuffer buf = new StringBuffer();
  for (int i = 0; i < helpLabel.length(); i++) {
    if (helpLabel.charAt(i) != ' ') {
      buf.append(helpLabel.charAt(i));
    }
  }
  return buf.toString();
}

//******************************* Server *******************************

public ActionListener getDirtyActionListener()
{
  // The listener is created once and the same instance is returned on every call.
  if (dirtyActionListener == null) {
    dirtyActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setDirty();
      }
    };
  }
  return dirtyActionListener;
}

public KeyAdapter getDirtyKeyListener()
{
  if (dirtyKeyListener == null) {
    dirtyKeyListener = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        setDirty();
      }
    };
  }
  return dirtyKeyListener;
}

/**
 * Set the dirty flag and fire the actions.
 */
public void setDirty()
{
  // The subject must be a JWatchFile, or the cast fails. With no subject, only the actions are
  // refreshed.
  if (getSubject() != null) {
    ((JWatchFile)getSubject()).setDirty(true);
  }
  fireActionsChanged();
}

/**
 * Returns whether the file can for sure be closed.
 */
public boolean canClose()
{
  return true;
}

}
