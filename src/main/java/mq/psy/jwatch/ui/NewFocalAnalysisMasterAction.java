/*
 * Makes New on the focal analysis master panel delegate to that panel. The panel asks for an
 * existing focal master file and builds a dirty analysis master from it.
 */
package mq.psy.jwatch.ui;

class NewFocalAnalysisMasterAction extends NewAction {

  public void doNew() {
    panel.doNewFocalAnalysisMaster();
  }
  
  public String getLongLabel() {
    return panel.tooltips.getProperty("PanelFocalAnalysisMasterFile.NewAction");
  }
  
  // ** END override methods - begin Class functions
  
  
  NewFocalAnalysisMasterAction(PanelFocalAnalysisMasterFile panel, TabletPanel root) {
    super(root);
    this.panel = panel;
  }
  
  ////////////////// INSTANCE VARIABLES //////////////////////////////////////////
  
  final PanelFocalAnalysisMasterFile panel;
  
}
