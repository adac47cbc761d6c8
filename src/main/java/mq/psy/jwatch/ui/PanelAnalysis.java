package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.util.Properties;

/**
 * The Analysis root tab, holding the Analyse Data and Combine Key Codes tabs. It has no subject,
 * so its labels are fixed.
 */
public class PanelAnalysis
    extends JWatchTabletRootPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  TabbedPaneAnalysis analysisTabbedPN = new TabbedPaneAnalysis();
  Properties tooltips = getTabletFrame().getTooltips();

  public String getLabel()
  {
    return "Analysis";
  }


  public String getLongLabel()
  {
    return tooltips.getProperty("PanelAnalysis");
  }


  public String getHelpLabel()
  {
    return "Analysis";
  }


  public PanelAnalysis()
  {
    setLayout(borderLayout1);
    add(analysisTabbedPN, BorderLayout.CENTER);
    analysisTabbedPN.setFont(TabletFrame.TAB_PAGE_FONT);
  }
}
