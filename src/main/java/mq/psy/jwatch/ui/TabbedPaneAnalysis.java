/*
 * Builds a tab pane, with tabs at the bottom, holding the data analysis panel and the key code
 * combination panel. Each tab's tooltip is read by key from the shared tooltip properties.
 */
package mq.psy.jwatch.ui;

import javax.swing.JTabbedPane;

public class TabbedPaneAnalysis extends TabbedTabletPane {
  PanelAnalysisFile analysisFilePN = new PanelAnalysisFile();
  PanelCombineKeyCode combineKeyCodePN = new PanelCombineKeyCode();
  public TabbedPaneAnalysis() {
    // Any setup exception is only printed, so the pane may be left partly built.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.setTabPlacement(JTabbedPane.BOTTOM);
    this.addTab("Analyse Data", null, analysisFilePN,  getTooltips().getProperty("TabbedPaneAnalysis.analysisFilePN"));
    this.addTab("Combine Key Codes", null, combineKeyCodePN, getTooltips().getProperty("TabbedPaneAnalysis.combineKeyCodePN"));
    this.setSelectedIndex(0);
  }
}
