/*
 * Places the state natural interval and duration panel, inside an etched border with 2 pixels of
 * padding, alone in a grid bag cell.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;

/**
 * Wraps the state natural interval and duration options in an etched border with 2 pixels of
 * padding inside it.
 */
public class PanelStateAnalysisLabel extends TabletPanel {
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        PanelNaturalIntervalDuration naturalIntervalDurationPN = new PanelNaturalIntervalDuration();

        public PanelStateAnalysisLabel() {
                this.setLayout(gridBagLayout1);
                naturalIntervalDurationPN.setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
                // With zero weights and no fill, the wrapped panel keeps its preferred size
                // instead of stretching with this panel.
                this.add(naturalIntervalDurationPN, new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
}
