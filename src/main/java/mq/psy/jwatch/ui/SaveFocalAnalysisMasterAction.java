/*
 * Ties the generic save action to the focal analysis master panel. It is enabled only when canSave
 * holds: a subject exists, its focal master file exists and the subject is flagged dirty.
 */
package mq.psy.jwatch.ui;

class SaveFocalAnalysisMasterAction extends SaveAction {

  // ** BEGIN override methods
  
  public boolean canExecute() {
    return panel.canSave();
  }
  
  public String getLongLabel() {
    return panel.tooltips.getProperty("PanelFocalAnalysisMasterFile.SaveAction");
  }
  
  // ** END override methods - begin Class functions
  
  
  
  
  SaveFocalAnalysisMasterAction(PanelFocalAnalysisMasterFile panel, TabletPanel root) {
    super(root);
    this.panel = panel;
  }
  
  ////////////////// INSTANCE VARIABLES //////////////////////////////////////////
  
  final PanelFocalAnalysisMasterFile panel;
  
}
