/*
 * Wraps a PanelEventAnalysisNaturalInterval in an etched frame with 2-pixel inner padding. The
 * frame is placed at the grid origin, anchored east, and kept at its preferred size.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class PanelEventAnalysisLabel extends TabletPanel {
        JLabel countST = new JLabel();
        JLabel deviationST = new JLabel();
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        JLabel intervalST = new JLabel();
        PanelEventAnalysisNaturalInterval natureIntervalPN = new PanelEventAnalysisNaturalInterval();

        public PanelEventAnalysisLabel() {
                try {
                        jbInit();
                        setToolTips();
                } catch (Exception e) {
                        // Any exception from building is printed, and the panel stays with
                        // whatever parts were added.
                        e.printStackTrace();
                }
        }
        protected void setToolTips() {
                Properties tooltips = getTabletFrame().getTooltips();
                natureIntervalPN.setToolTipText(tooltips.getProperty("PanelEventAnalysisLabel.natureIntervalPN"));
        }
        private void jbInit() throws Exception {
                this.setLayout(gridBagLayout1);
                // Compound border: the etched line is outside, and an empty 2-pixel margin sits
                // inside it, between the line and the check boxes.
                natureIntervalPN.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
                                createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2,
                                                2)));
                this.add(natureIntervalPN, new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                , GridBagConstraints.EAST, GridBagConstraints.NONE, new
                                Insets(0, 0, 0, 0), 0, 0));
        }
}
