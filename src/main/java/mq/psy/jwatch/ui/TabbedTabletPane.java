package mq.psy.jwatch.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import java.awt.Component;
import java.awt.Container;
import java.util.Properties;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose tab changes activate the selected TabletPanel, or the default tab of a nested
 * pane.
 */
public class TabbedTabletPane extends JTabbedPane {
    private boolean firstTimeActivated = true;
    /**
     * Starts true, so selection changes made while tabs are being added activate nothing until
     * this flag is cleared.
     */
    private boolean ignoreChangeActive = true;

/**
 * Depth-first and pre-order, so each pane is added before the panes nested inside it. The
 * container passed in is never added itself. Inside a found pane, only its tab components are
 * searched.
 */
public static void setTabbedChildrenInto(ArrayList set, Container cont) {
    Component[] components = cont.getComponents();
    if (components != null) {
        for (int i = 0; i < components.length; i++) {
            Component c = components[i];
            if (c instanceof TabbedTabletPane) {
                //Add me to the list
                set.add(c);
                //Also add all of my children
                TabbedTabletPane t = (TabbedTabletPane)c;
                for (int x = 0; x < t.getTabCount(); x++) {
                    Component temp = t.getComponentAt(x);
                    if (temp instanceof Container) {
                        setTabbedChildrenInto(set, (Container)temp);
                    }
                }
            }
            else if (c instanceof Container) {
                setTabbedChildrenInto(set, (Container)c);
            }
        }
    }
}
/**
 * Activates the first nested pane in depth-first order, which is not necessarily the one shown.
 * With no nested panes, activates this pane's own selected panel.
 */
public void activateDefaultTab() {
    List children = getTabbedChildren();
    if (children.size() > 0) {
        TabbedTabletPane tabbedPane = (TabbedTabletPane)children.get(0);
        tabbedPane.setActivePane();
        tabbedPane.enableSelectedTab();
    }
    else {
        setActivePane();
    }
}
/**
 * Answer all tabbed tablet panes nested within this pane.
 * @return List
 */
public List getTabbedChildren() {
    ArrayList result = new ArrayList();
    setTabbedChildrenInto(result, this);
    return result;
}
/**
 * Returns the ignoreChangeActive.
 * @return boolean
 */
public boolean isIgnoreChangeActive() {
    return ignoreChangeActive;
}
/**
 * Sets the ignoreChangeActive.
 * @param flag The ignoreChangeActive to set
 */
public void setIgnoreChangeActive(boolean flag) {
    ignoreChangeActive = flag;
}

    public TabbedTabletPane() {
        super();
    }

    public TabbedTabletPane(int tabIndex) {
        super(tabIndex);
    }

    /**
     * When the tab changes, activate the newly selected panel.
     * 
     */
    protected void fireStateChanged() {
        // Listeners are notified first; panel activation follows.
        super.fireStateChanged();
        //Ignore the change?
        if (!isIgnoreChangeActive()) {
            Component c = getSelectedComponent();
            if (c != null) {
                if (c instanceof TabletPanel) {
                    ((TabletPanel) c).setActive();
                }
                else if (c instanceof TabbedTabletPane) {
                    ((TabbedTabletPane) c).activateDefaultTab();
                }
            }
        }
    }

    /**
     * If there a tablet panel in the currently selected tab, make it active.
     * 
     */
    protected void setActivePane() {
        //If my selected component is a tablet panel, set it as active
        Component c = getSelectedComponent();
        if (c != null && c instanceof TabletPanel) {
            TabletPanel p = (TabletPanel) c;
            p.setActive();
        }
    }

    /**
     * The base class enables every tab; subclasses may restrict this.
     */
    protected void enableSelectedTab() {
        enableAllTabs();
    }

    protected void enableAllTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            setEnabledAt(i, true);
        }
    }

    /**
     * Fill the passed vector with all children that are of type TabletPanel.
     */
    protected void setPanelChildrenInto(Component c, Vector v) {
        //Only containers can have panels
        if (c instanceof Container) {
            // The component itself is added before its children, so panels nested inside a panel
            // are also collected, parent first.
            Container cntr = (Container) c;
            //If I am a panel, add me to the list.
            if (cntr instanceof TabletPanel) {
                v.addElement(cntr);
            }
            for (int i = 0; i < cntr.getComponentCount(); i++) {
                Component o = cntr.getComponent(i);
                //Search the child's components as well
                setPanelChildrenInto(o, v);
            }
        }
    }

    /**
     * This method is called to allow all the panels to complete their
     * initialisation procedures.
     * 
     */
    protected void setupPanels() {
        //Create a vector to hold the sub panels
        Vector v = new Vector(30);
        // The initial capacity of 30 is only a hint; the vector grows as needed.
        setPanelChildrenInto(this, v);
        // Panels are set up parent first. For each panel, setupForEvents runs before setupSubject.
        for (int i = 0; i < v.size(); i++) {
            TabletPanel p = (TabletPanel) v.get(i);
            p.setupForEvents();
            p.setupSubject();
        }
    }

    /**
     * Answer the tool tips properties object.
     */
    protected Properties getTooltips() {
        // A current TabletFrame must exist before any pane is built, since jbInit reads tooltips
        // from it.
        return TabletFrame.getCurrent().getTooltips();
    }
}
