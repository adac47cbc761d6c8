/*
 * A base panel that ties every page of the tabbed window to its root panel and to the shared
 * frame. Subject access, labels and listener registration are delegated up the component tree to
 * the nearest TabletRootPanel, which overrides getTabletRoot to return itself and so ends the
 * climb. Subject resets and update requests arrive through the two listener interfaces and map
 * onto loadFromSubject and saveToSubject, which subclasses fill in. setActive chooses the panel
 * whose actions the frame should show, and the remaining helpers move between sibling tabs, size
 * and align table columns, and report load and save errors.
 */
package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import mq.psy.jwatch.core.LoadSaveException;

public class TabletPanel extends JPanel implements SubjectResetListener,
  UpdateSubjectListener
{
  /**
   * This list is created lazily through getActions, so subclasses populate it by overriding
   * createDefaultActions.
   */
  protected ArrayList actions;
  
  /* (non-Javadoc)
   * @see mq.psy.jwatch.ui.SubjectResetListener#subjectReset()
   */
  public void subjectReset()
  {
    loadFromSubject();
  }
  /* (non-Javadoc)
   * @see mq.psy.jwatch.ui.UpdateSubjectListener#updateSubject()
   */
  public void updateSubject()
  {
    saveToSubject();
  }

  protected void loadFromSubject()
  {
  }
  protected void saveToSubject()
  {
  }

  public ImageIcon getIcon()
  {
    return null;
  }

  public String getLabel()
  {
    return "";
  }
  /**
   * Delegates to the help label of the root panel.
   */
  public String getHelpLabel()
  {
    return getTabletRoot().getHelpLabel();
  }
  public String getLongLabel()
  {
    return "";
  }
  

  public Object getSubject()
  {
    return getTabletRoot().getSubject();
  }
  
  public List getTabbedChildren()
  {
    ArrayList result = new ArrayList();
    // The collection is filled by a static helper of TabbedTabletPane.
    TabbedTabletPane.setTabbedChildrenInto(result, this);
    return result;
  }

  public TabbedTabletPane getTabbedParent()
  {
    // A panel placed directly in a tabbed pane returns it. Otherwise the search climbs to the
    // nearest enclosing TabletPanel and asks that panel, and it returns null when there is none.
    Component c = getParent();
    if (c instanceof TabbedTabletPane) {
      return (TabbedTabletPane)c;
    }
    while (c != null) {
      if (c instanceof TabletPanel) {
        return ((TabletPanel)c).getTabbedParent();
      }
      c = c.getParent();
    }
    return null;
  }

  public TabbedTabletPane getTabbedPane()
  {
    // Only the first child is checked; a panel with no children has none.
    Component c = getComponentCount() > 0 ? getComponent(0) : null;
    if (c instanceof TabbedTabletPane) {
      return (TabbedTabletPane)c;
    }
    return null;
  }

  public TabletFrame getTabletFrame()
  {
    return TabletFrame.getCurrent();
  }

  public TabletRootPanel getTabletRoot()
  {
    Component c = getParent();
    if (c instanceof TabletPanel) {
      // The climb recurses through each enclosing TabletPanel until TabletRootPanel's override
      // returns itself. With no panel ancestor the result is null, and methods that delegate to
      // the root then cannot proceed.
      return ((TabletPanel)getParent()).getTabletRoot();
    }
    while (c != null) {
      c = c.getParent();
      if (c instanceof TabletPanel) {
        return ((TabletPanel)c).getTabletRoot();
      }
    }
    return null;
  }

  public void setActive()
  {
    // Precedence: this panel if it has actions; otherwise the selected page of the tabbed pane it
    // holds; otherwise the panel that owns the tabbed pane it sits in.
    TabletPanel p = null;
    if (getActions().size() > 0) {
      p = this;
    }
    else if (getTabbedPane() != null) {
      TabbedTabletPane tabbedPane = getTabbedPane();
      // The selected page must be a TabletPanel, or the cast fails.
      p = (TabletPanel)tabbedPane.getSelectedComponent();
    }
    else if (getTabbedParent() != null) {
      p = (TabletPanel)getTabbedParent().getParent();
    }
    
    // With no such panel the button bar is left as it is.
    if (p != null) {
      getTabletFrame().setActive(p, p.getLabel(), p.getActions());
    }
  }

  /**
   * Pass the focus to the next component.
   */
  protected void setFocus()
  {
    Component fc = getNextFocusableComponent();
    if (fc != null) {
      fc.requestFocus();
    }
  }

  public void setSubject(Object model)
  {
    getTabletRoot().setSubject(model);
  }
  
  public void setupSubject()
  {
    getTabletRoot().setupSubject();
  }
  
  public int tabIndexOfThis()
  {
    int result = -1;
    TabbedTabletPane p = getTabbedParent();
    if (p != null) {
      // The result is -1 when there is no tabbed parent or the panel is not one of its tabs.
      result = p.indexOfComponent(this);
    }
    return result;
  }
  
// --- Actions -----------------------------------------------------

  protected void createDefaultActions()
  {
    actions = new ArrayList();
  }
  
  protected void doBackTabbedSibling()
  {
    int index = tabIndexOfThis();
    // On the first tab nothing moves. From index 2 the selection goes to index 1. Either way the
    // selected tab is then enabled, which needs a tabbed parent.
    if (index > 0) {
      getTabbedParent().setSelectedIndex(index - 1);
    }
    getTabbedParent().enableSelectedTab();
  }
  
  protected void doNextTabbedSibling()
  {
    int index = tabIndexOfThis();
    TabbedTabletPane tp = getTabbedParent();
    // With 3 tabs, index 1 moves to 2, while index 2, the last tab, stays where it is.
    if (index >= 0 && tp.getComponentCount() > index + 1) {
      tp.setSelectedIndex(index + 1);
    }
    tp.enableSelectedTab();
  }
  
  protected void fireActionsChanged()
  {
    Iterator i = getActions().iterator();
    while (i.hasNext()) {
      Action action = (Action)i.next();
      action.fireChanged();
    }
  }
  
  protected List getActions()
  {
    // createDefaultActions is called at most until it sets the list, so overrides must assign
    // actions.
    if (actions == null) {
      createDefaultActions();
    }
    return actions;
  }

// --- Other Support -----------------------------------------------
  
  protected void registerAsWindowListener()
  {
    getTabletFrame().addWindowListener(new WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        setFocus();
      }
    });
  }
  
  protected void registerAsSubjectResetListener()
  {
    getTabletRoot().addSubjectResetListener(this);
  }
  protected void registerAsUpdateSubjectListener()
  {
    getTabletRoot().addUpdateSubjectListener(this);
  }
  
  protected void setPanelChildrenInto(Component c, Vector v)
  {
    System.out.println("TabletPanel.setPanelChildrenInto");
    // The walk is depth-first and includes c itself, so a panel is added before the panels it
    // contains.
    if (c instanceof Container) {
      Container cntr = (Container)c;
      if (cntr instanceof TabletPanel) {
        v.addElement(cntr);
      }
      for (int i = 0; i < cntr.getComponentCount(); i++) {
        Component o = cntr.getComponent(i);
        setPanelChildrenInto(o, v);
      }
    }
  }

  protected void setupForEvents()
  {
    registerAsSubjectResetListener();
    registerAsUpdateSubjectListener();
  }

  protected void setupForEvents(Vector v)
  {
    for (int i = 0; i < v.size(); i++) {
      TabletPanel p = (TabletPanel)v.get(i);
      // Null entries are skipped.
      if (p != null) {
        p.setupForEvents();
      }
    }
  }

  /**
   * Installs an alignment renderer as the table's default String renderer.
   */
  protected void setTableColumnRenderer(
    JTable table, int column, int alignment)
  {
    // An alignment renderer already installed is reused, so earlier column alignments stay.
    TableCellRenderer installed = table.getDefaultRenderer(String.class);
    TableColumnAlignmentRenderer renderer = installed instanceof TableColumnAlignmentRenderer
      ? (TableColumnAlignmentRenderer)installed : new TableColumnAlignmentRenderer();
    renderer.setHorizontalAlignment(column, alignment);
    // This is the table-wide default renderer for String cells.
    table.setDefaultRenderer(
      String.class,
      renderer
    );
  }
  
  protected void setTableColumnWidths(JTable table, JWatchTableModel model)
  {
    TableColumn column = null;
    Component comp = null;
    int headerWidth = 0;
    int cellWidth = 0;
    // The model's max-width list must have an entry for every column counted here.
    int length = model.getColumnCount();
    int[] valueMaxes = model.getColumnMaxWidthList();

    for (int i = 0; i < length; i++) {
      column = table.getColumnModel().getColumn(i);
      
      comp = (column.getHeaderRenderer() != null ? column.getHeaderRenderer()
        : table.getTableHeader().getDefaultRenderer()).
        getTableCellRendererComponent(
            table, column.getHeaderValue(), false, false, 0, i);
      // The header width is measured with the column's own header renderer, or with the table's
      // default one.
      headerWidth = comp.getPreferredSize().width;

      // String columns are also measured by a sample of their longest value
      if (model.getColumnClass(i) == String.class) {
        StringBuffer buf = new StringBuffer();
        // The longest value is sampled as a run of 'X' characters: a maximum of 5 gives "XXXXX",
        // rendered with the String renderer to get a pixel width.
        for (int n = 0; n < valueMaxes[i]; n++) {
          buf.append('X');
        }
        comp = table.getDefaultRenderer(model.getColumnClass(i)).
          getTableCellRendererComponent(table, buf.toString(), false, false, 0, i);
        cellWidth = comp.getPreferredSize().width;
      }
      else {
        cellWidth = 0;
      }

      // Non-String columns are sized by their header alone, since their cell width is 0.
      column.setPreferredWidth(Math.max(headerWidth, cellWidth));
    }
    // -1 means no column is being resized, so all columns are fitted to the table width.
    table.sizeColumnsToFit(-1);
  }

  /**
   * Displays the LoadSaveException error message and sets focus.
   */
  public void showLoadSaveException(LoadSaveException e)
  {
    showLoadSaveException(e, e.getTopic());
  }
  /**
   * Displays the LoadSaveException error message and sets focus.
   */
  public void showLoadSaveException(LoadSaveException e, String topic)
  {
    // The dialog is modal, so focus moves to the offending component only after the user dismisses
    // it.
    JOptionPane.showMessageDialog(this, e.getMessage(),
      topic, JOptionPane.ERROR_MESSAGE);
    if (e.getComponent() != null) {
      e.getComponent().requestFocus();
    }
    
  }

}
