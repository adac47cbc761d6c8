/*
 * Adds a Summary action to the focal analysis master panel. It is enabled while the subject's
 * focal master file exists, and running it shows the refreshed subject's summary in one reused
 * window.
 */
package mq.psy.jwatch.ui;

class SummaryFocalAnalysisMasterAction extends Action {

  // ** BEGIN override methods
  
  
  public boolean canExecute() {
    return panel.hasFMF();
  }

  public void run() {
    panel.doSummary();
  }
  
  public String getLabel() {
    return "Summary";
  }
  
  public String getLongLabel() {
    return panel.tooltips.getProperty("PanelFocalAnalysisMasterFile.SummaryAction");
  }
  
  // ** END override methods - begin Class functions
  
  
  SummaryFocalAnalysisMasterAction(PanelFocalAnalysisMasterFile panel, TabletPanel root) {
    super(root);
    this.panel = panel;
  }
  
  ////////////////// INSTANCE VARIABLES //////////////////////////////////////////
  
  final PanelFocalAnalysisMasterFile panel;

}
