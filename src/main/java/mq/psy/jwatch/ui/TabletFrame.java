/*
 * Builds and shows the application's main window: a tabbed pane of pages above a button bar,
 * configured from two properties files read when the frame is constructed. The constructor
 * registers the frame as the shared current frame and loads the settings and tooltips; display()
 * must then be called to build the components in a fixed order and show the window. Subclasses
 * supply the title prefix and the class names of the pages, which are created reflectively. Panels
 * report activation through setActive, which retitles the window and swaps the buttons, and
 * closing goes through doClose so a subclass can refuse it in canClose.
 */
package mq.psy.jwatch.ui;

import com.sun.java.swing.plaf.mac.MacLookAndFeel;
import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;
import java.util.Iterator;
import java.util.List;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicLookAndFeel;
import javax.swing.plaf.metal.MetalLookAndFeel;

import mq.psy.jwatch.util.AppResource;

public abstract class TabletFrame extends JFrame {
  protected TabletPanel activePanel;
  /**
   * Holds the most recently constructed frame; TabletPanel.getTabletFrame reads it, so panels
   * reach the window through this static field rather than through the component tree.
   */
  protected static TabletFrame current;
  /**
   * Style 0 is plain.
   */
  protected static Font TAB_PAGE_FONT = new java.awt.Font("Dialog", 0, 12);
  protected ButtonPanel buttonPN;
  protected TabbedTabletPane tabTP;
  private java.util.Properties applicationSettings;
  private java.util.Properties tooltipsSettings;

public static TabletFrame getCurrent()
{
  return current;
}

public static void setCurrent(TabletFrame f)
{
  current = f;
}

public ImageIcon getIcon()
{
  // The icon is looked up by the runtime class name, so each subclass can have its own.
  return AppResource.iconFor(this, getClass().getName());
}

public void positionScreenCenter()
{
  // Centers the window
  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  // getSize returns a copy, so clamping below changes only the centering arithmetic, not the
  // frame. For a 1280x800 screen and a 1000x900 frame, the height is clamped to 800 and the
  // location is (140, 0).
  Dimension frameSize = getSize();

  if (frameSize.height > screenSize.height) {
    frameSize.height = screenSize.height;
  }
  if (frameSize.width > screenSize.width) {
    frameSize.width = screenSize.width;
  }
  setLocation((screenSize.width - frameSize.width) / 2,
    (screenSize.height - frameSize.height) / 2);
}

public void setActive(TabletPanel p, String title, List actions)
{
  // The root of p is recorded, not p itself, so getActiveTabletPanel always yields a root panel.
  activePanel = p.getTabletRoot();
  // The title changes only when there are actions, but the buttons are replaced in every case,
  // including with a null or empty list.
  if (actions != null && actions.size() > 0) {
    if (title != null && title.length() != 0) {
      setTitle(getTitlePrefix() + " - " + title);
    }
    else {
      setTitle(getTitlePrefix());
    }
  }
  buttonPN.getTabletButtonPanel().addReplaceButtons(actions);
  // The layouts are redone explicitly so the replaced buttons take effect at once.
  getContentPane().doLayout();
  tabTP.doLayout();
  buttonPN.doLayout();
}


public TabletFrame(URL settingPath, URL tooltipsPath)
{
  super("any");
  // The frame becomes current before anything else, so panels created later in display() can find
  // it.
  TabletFrame.setCurrent(this);
  
  loadSettings(settingPath);
  loadToolTips(tooltipsPath);
}

public void display()
{
  // Show splash screen
  PanelSplashScreen splashPN = new PanelSplashScreen();
  splashPN.showSplashWindow();

  // The look and feel is installed before any component is built so that all of them pick it up;
  // it reads the settings loaded in the constructor.
  setupLNF();
  setupButtonPanel();
  setupTabbedPanel();
  // setupLayout adds both tabTP and buttonPN, so the two previous calls must come first.
  setupLayout();
  setIconImage(getIcon().getImage());
    
  createAddPages();

  // Establish close and exit actions
  setupCloseExit();

  setupPanels();

  // This comes last so that the tabbed panes start reacting to active changes only after every
  // page exists and has been set up.
  activatePages();

  // End splash screen
  splashPN.closeSplashWindow();

  // Center window
  positionScreenCenter();

  // Show window, and the activities are on.
  setVisible(true);
}

protected void activatePages()
{
  List innerTabbedComponents = tabTP.getTabbedChildren();
  Iterator i = innerTabbedComponents.iterator();
  while (i.hasNext()) {
    // Every child returned must be a TabbedTabletPane, or the cast fails.
    TabbedTabletPane p = (TabbedTabletPane)i.next();
    p.setIgnoreChangeActive(false);
  }
  tabTP.setIgnoreChangeActive(false);
  tabTP.activateDefaultTab();
}

protected void createAddPages()
{
  List names = tabPageClassNames();
  if (names == null) {
    return;
  }
  Iterator i = tabPageClassNames().iterator();
  while (i.hasNext()) {
    String name = (String)i.next();
    Class pageClass = null;
    TabletRootPanel page = null;

    try {
      // If the class is not found, pageClass stays null, and the next newInstance call throws a
      // NullPointerException, which is caught there, leaving page null.
      pageClass = Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    try {
      page = (TabletRootPanel)pageClass.newInstance();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // A page that cannot be made is left out.
    if (page == null) {
      continue;
    }
    ImageIcon icon = page.getIcon();
    if (icon == null) {
      // The two branches differ only in the icon passed; the long label becomes the tab's tooltip.
      tabTP.addTab(page.getLabel(), null, page, page.getLongLabel());
    }
    else {
      tabTP.addTab(page.getLabel(), icon, page, page.getLongLabel());
    }
  }
}

protected void setupPanels()
{
  tabTP.setupPanels();
}

protected java.util.Properties getSettings()
{
  return applicationSettings;
}

protected java.util.Properties getTooltips()
{
  return tooltipsSettings;
}

protected abstract String getTitlePrefix();

protected void loadSettings(URL settingPath)
{
  InputStream in = null;

  // The Properties object is created before the read, so if opening or loading fails, the settings
  // stay an empty set rather than null.
  applicationSettings = new Properties();
  try {
    in = settingPath.openStream();
    applicationSettings.load(in);
  }
  catch (java.io.FileNotFoundException ex) {
    ex.printStackTrace();
  }
  catch (java.io.IOException e) {
    e.printStackTrace();
  }
  finally {
    if (in != null) {
      try {
        in.close();
      }
      catch (java.io.IOException e) {
        e.printStackTrace();
      }
    }
  }
}

protected void loadToolTips(URL tooltipsPath)
{
  InputStream in = null;

  // As in loadSettings, a failed read leaves an empty set, never null.
  tooltipsSettings = new Properties();
  try {
    in = tooltipsPath.openStream();
    tooltipsSettings.load(in);
  }
  catch (java.io.FileNotFoundException ex) {
    ex.printStackTrace();
  }
  catch (java.io.IOException e) {
    e.printStackTrace();
  }
  finally {
    if (in != null) {
      try {
        in.close();
      }
      catch (java.io.IOException e) {
        e.printStackTrace();
      }
    }
  }
}

protected void setupButtonPanel()
{
  buttonPN = new ButtonPanel();
}

protected void setupCloseExit()
{
  // The window does not close by itself; every close request goes through doClose, so canClose can
  // veto it.
  setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
  addWindowListener(new WindowAdapter() {
    public void windowClosing(WindowEvent e) {
      doClose();
    }
  });
  int modifier = ActionEvent.CTRL_MASK;
  if (AppResource.isRunningOnMac()) {
    modifier = ActionEvent.META_MASK;
  }
  // This binds the same keystroke as setupTabbedPanel. Because display() calls this method later,
  // this binding replaces that one in the pane's input map, so the quit key runs doClose.
  tabTP.registerKeyboardAction(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      doClose();
    }
  }, KeyStroke.getKeyStroke(KeyEvent.VK_Q, modifier),
    JComponent.WHEN_IN_FOCUSED_WINDOW);
}

protected boolean canClose()
{
  return true;
}

/**
 * The method is final, so subclasses change closing only through canClose. A refusal leaves the
 * window open with nothing else done.
 */
final void doClose()
{
  if (canClose()) {
    dispose();
    System.exit(0);
  }
}

protected void setupLayout()
{
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  getContentPane().setLayout(gridBagLayout1);
  // The tab pane takes all extra space (weights 1.0), while the button row keeps its preferred
  // height (weights 0), with a 2-pixel gap above and below it and 3 pixels on the right.
  getContentPane().add(tabTP, new JWGridBagConstraints(0, 0, 1, 1, 1.0, 1.0
    ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
    new Insets(0, 0, 0, 0), 0, 0));
  getContentPane().add(buttonPN, new JWGridBagConstraints(0, 1, 1, 1, 0.0, 0.0
    ,GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
    new Insets(2, 0, 2, 3), 0, 0));
}

/**
 * The "LNF" setting accepts windows, motif, metal or mac; any other value, or none, falls back to
 * Metal. If installing the look and feel fails, the error is printed and the current look and feel
 * stays in place.
 */
protected void setupLNF()
{
  BasicLookAndFeel newLNF = null;
  String status = "Look and Feel = ";
  Properties settingLNF = getSettings();

  if ("windows".equals(settingLNF.getProperty("LNF"))) {
    newLNF = new WindowsLookAndFeel();
  }
  else if ("motif".equals(settingLNF.getProperty("LNF"))) {
    newLNF = new MotifLookAndFeel();
  }
  else if ("metal".equals(settingLNF.getProperty("LNF"))) {
    newLNF = new MetalLookAndFeel();
  }
  else if ("mac".equals(settingLNF.getProperty("LNF"))) {
    newLNF = new MacLookAndFeel();
  }
  else {
    System.out.println("Look and Feel is not supported. Using Metal.");
    newLNF = new MetalLookAndFeel();
  }

  System.out.println(status + newLNF);
  try {
    UIManager.setLookAndFeel(newLNF);
  }
  catch (Exception e) {
    e.printStackTrace();
  }
}

protected void setupTabbedPanel()
{
  // setupLayout and setupCloseExit both use this pane, so this must run before them.
  tabTP = new TabbedTabletPane();
  // Establish the tab page font.
  tabTP.setFont(TAB_PAGE_FONT);
  // Establish the reaction to the quit key while the window is focused.
  int modifier = ActionEvent.CTRL_MASK;
  if (AppResource.isRunningOnMac()) {
    modifier = ActionEvent.META_MASK;
  }
  tabTP.registerKeyboardAction(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // This binding hides the window without exiting; it stays in force only if no later
      // registration replaces it.
      setVisible(false);
    }
  }, KeyStroke.getKeyStroke(KeyEvent.VK_Q, modifier),
    JComponent.WHEN_IN_FOCUSED_WINDOW);
}

/**
 * These must be fully qualified names of TabletRootPanel subclasses that have accessible
 * no-argument constructors; returning null adds no pages.
 */
protected abstract List tabPageClassNames();

protected TabletPanel getActiveTabletPanel()
{
  return activePanel;
}
}
