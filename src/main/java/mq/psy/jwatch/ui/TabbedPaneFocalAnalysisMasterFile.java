/*
 * Builds a tab pane, with tabs at the bottom, holding six analysis panels: modifiers, states,
 * exclusions, time, state analysis and event analysis. Tabs are added in that order, which differs
 * from the field order.
 */
package mq.psy.jwatch.ui;

import javax.swing.JTabbedPane;

public class TabbedPaneFocalAnalysisMasterFile extends TabbedTabletPane {
  PanelModifier analysisModifierPN = new PanelModifier();
  PanelStateAnalysis stateAnalysisPN = new PanelStateAnalysis();
  PanelEvents eventsPN = new PanelEvents();
  PanelExclusions exclusionsPN = new PanelExclusions();
  PanelStates statePN = new PanelStates();
  PanelTime timePN = new PanelTime();
  public TabbedPaneFocalAnalysisMasterFile() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Each tooltip key is the class name plus the field name, so renaming a field means renaming its
   * key in the tooltip properties.
   */
  void jbInit() throws Exception {
    this.setTabPlacement(JTabbedPane.BOTTOM);
    this.addTab("Modifiers", null, analysisModifierPN,  getTooltips().getProperty("TabbedPaneFocalAnalysisMasterFile.analysisModifierPN"));
    this.addTab("States", null, statePN, getTooltips().getProperty("TabbedPaneFocalAnalysisMasterFile.statePN"));
    this.addTab("Exclusions", null, exclusionsPN, getTooltips().getProperty("TabbedPaneFocalAnalysisMasterFile.exclusionsPN"));
    this.addTab("Time", null, timePN, getTooltips().getProperty("TabbedPaneFocalAnalysisMasterFile.timePN"));
    this.addTab("State Analysis", null, stateAnalysisPN, getTooltips().getProperty("TabbedPaneFocalAnalysisMasterFile.stateAnalysisPN"));
    this.addTab("Event Analysis", null, eventsPN, getTooltips().getProperty("TabbedPaneFocalAnalysisMasterFile.eventsPN"));
    // Index 0 is the Modifiers tab, the first one added.
    this.setSelectedIndex(0);
  }


}
