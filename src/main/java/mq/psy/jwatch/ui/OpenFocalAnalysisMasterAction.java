/*
 * Ties the generic open action to the focal analysis master panel. isValidOnOpen accepts the
 * opened file only if its behaviours match the related focal master file, or the user agrees to
 * update them.
 */
package mq.psy.jwatch.ui;

import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.JWatchFile;

class OpenFocalAnalysisMasterAction extends OpenAction {

  public boolean isValidOnOpen(JWatchFile file) {
    return panel.validateFocalAnalysisMaster(((FocalAnalysisMasterFile)file));
  }
  
  public String getLongLabel() {
    return panel.tooltips.getProperty("PanelFocalAnalysisMasterFile.OpenAction");
  }
  
  // ** END override methods - begin Class functions
  
  
  OpenFocalAnalysisMasterAction(PanelFocalAnalysisMasterFile panel, TabletPanel root) {
    super(root);
    this.panel = panel;
  }
  
  ////////////////// INSTANCE VARIABLES //////////////////////////////////////////
  
  final PanelFocalAnalysisMasterFile panel;

}
