/*
 * Stacks the event analysis options, an instruction label and a scrollable table bound to a
 * TableModelEventAnalysis in one grid column. Only the table has weight 1.0 and BOTH fill, so it
 * takes all extra space when the panel resizes, while the rows above keep their preferred size.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JLabel;

public class PanelEvents extends TabletPanel {
        PanelEventAnalysis eventAnalysisPN = new PanelEventAnalysis();
        JLabel eventST = new JLabel();
        PanelScrollableTable eventTablePN = new PanelScrollableTable();
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        TableModelEventAnalysis model = new TableModelEventAnalysis();


        TableColumnAlignmentRenderer renderer = new TableColumnAlignmentRenderer();

       public PanelEvents() {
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
                // Sets tooltips on both the scroll panel and the table inside it, each under its
                // own key.
                eventTablePN.setToolTipText(tooltips.getProperty("PanelEvents.eventTablePN"));
                eventTablePN.codeDescriptionTA.setToolTipText(tooltips.getProperty("PanelEvents.eventTablePN.codeDescriptionTA"));
        }
        void jbInit() throws Exception {
                eventST.setText("Please select behaviours for event analysis.");

                this.setLayout(gridBagLayout1);
                // The options panel has zero left and right insets, so it lines up with the table
                // below.
                this.add(eventAnalysisPN, new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
                this.add(eventST, new JWGridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
                this.add(eventTablePN, new JWGridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 0, 2, 0), 0, 0));

                // Binds the table to the event analysis model after the table has been added to
                // the layout.
                eventTablePN.codeDescriptionTA.setModel(model);

        }
}
