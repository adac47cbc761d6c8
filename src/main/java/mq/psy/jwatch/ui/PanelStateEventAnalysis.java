/*
 * Wraps a single state-analysis label panel in a titled "State Analysis" border, stretched across
 * the panel's width. Its tooltip is read from the frame's properties.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.BorderFactory;

public class PanelStateEventAnalysis extends TabletPanel {

  GridBagLayout gridBagLayout2 = new GridBagLayout();
  PanelStateAnalysisLabel statePN = new PanelStateAnalysisLabel();

  //Construct the panel
  public PanelStateEventAnalysis() {
    try {
      jbInit();
      setToolTips();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void setToolTips() {
    Properties tooltips = getTabletFrame().getTooltips();
    statePN.setToolTipText(tooltips.getProperty("PanelStateEventAnalysis.statePN"));
  }

  void jbInit() throws Exception  {
    this.setLayout(gridBagLayout2);
    this.add(statePN, new JWGridBagConstraints(0,0,1,1,1.0,0.0
      , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
      ,new Insets(0,0,0,0),0,0) );
    // The titled border is on the outside and a 2-pixel empty border on the inside, padding the
    // content away from the title line.
    statePN.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder("State Analysis")
      ,BorderFactory.createEmptyBorder(2,2,2,2) ) );
  }

}
