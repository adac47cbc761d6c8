/*
 * Ties the generic save-as action to the focal analysis master panel. It is enabled only when
 * canSave holds: a subject exists, its focal master file exists and it is flagged dirty.
 */
package mq.psy.jwatch.ui;

class SaveAsFocalAnalysisMasterAction extends SaveAsAction {
 

  public boolean canExecute() {
    return panel.canSave();
  }
  
  public String getLongLabel() {
    return panel.tooltips.getProperty("PanelFocalAnalysisMasterFile.SaveAsAction");
  }
  
  // ** END override methods - begin Class functions
  
  
  
  
  SaveAsFocalAnalysisMasterAction(PanelFocalAnalysisMasterFile panel, TabletPanel root) {
    super(root);
    this.panel = panel;
  }
  
  ////////////////// INSTANCE VARIABLES //////////////////////////////////////////
  
  final PanelFocalAnalysisMasterFile panel;
  
}
