/*
 * Stacks an instruction label above a PanelEventAnalysisLabel in a single-column grid, both
 * left-aligned and kept at their preferred size.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JLabel;

public class PanelEventAnalysis extends TabletPanel {
        PanelEventAnalysisLabel eventAnalysisLabelPN = new PanelEventAnalysisLabel();
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        JLabel titleST = new JLabel();

        public PanelEventAnalysis() {
                try {
                        jbInit();
                        setToolTips();
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }
        protected void setToolTips() {
                // Sets only the nested panel's tooltip. The title label gets none.
                Properties tooltips = getTabletFrame().getTooltips();
                eventAnalysisLabelPN.setToolTipText(tooltips.getProperty("PanelEventAnalysis.eventAnalysisLabelPN"));
        }
        private void jbInit() throws Exception {
                this.setLayout(gridBagLayout1);
                titleST.setText("Please select event analysis options to display in the results file.");
                // Grid row 1 puts the options panel below the title, which sits in row 0.
                this.add(eventAnalysisLabelPN, new JWGridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
                this.add(titleST, new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        }
}
