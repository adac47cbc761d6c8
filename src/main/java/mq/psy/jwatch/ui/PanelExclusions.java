/*
 * Shows an instruction label above a scrollable table bound to a TableModelExclusive, in one grid
 * column. The table has weight 1.0 and BOTH fill, so it grows with the panel, while the label
 * keeps its preferred size.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JLabel;

public class PanelExclusions extends TabletPanel {
        JLabel exclusionsST = new JLabel();
        PanelScrollableTable exclusionsTablePN = new PanelScrollableTable();
        GridBagLayout gridBagLayout1 = new GridBagLayout();

        TableModelExclusive model = new TableModelExclusive();
        TableColumnAlignmentRenderer renderer = new TableColumnAlignmentRenderer();

       public PanelExclusions() {
                try {
                        jbInit();
                        setToolTips();
                } catch (Exception ex) {
                        // Any exception from building is printed, and construction continues.
                        ex.printStackTrace();
                }
        }
        protected void setToolTips() {
                Properties tooltips = getTabletFrame().getTooltips();
                // Tooltips go on the scroll panel and on its table, each under its own key.
                exclusionsTablePN.setToolTipText(tooltips.getProperty("PanelExclusions.exclusionsTablePN"));
                exclusionsTablePN.codeDescriptionTA.setToolTipText(tooltips.getProperty("PanelExclusions.exclusionsTablePN.codeDescriptionTA"));
        }
        void jbInit() throws Exception {
                exclusionsST.setText("Please select exclusions. Note that ignore has precedence over subtract.");
                this.setLayout(gridBagLayout1);
                // The label's 10-pixel bottom inset leaves a gap before the table.
                this.add(exclusionsST, new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 10, 0), 0, 0));
                this.add(exclusionsTablePN, new JWGridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
                // Binds the table to the exclusion model.
                exclusionsTablePN.codeDescriptionTA.setModel(model);
        }
}
