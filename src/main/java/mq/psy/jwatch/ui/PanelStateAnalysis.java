package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The State Analysis tab: the state analysis options and the out-of-sight code, pinned to the
 * top left.
 */
public class PanelStateAnalysis extends TabletPanel
{
	PanelStateAnalysisOutline outlinePN = new PanelStateAnalysisOutline();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	public PanelStateAnalysis()
	{
		this.setLayout(gridBagLayout1);
		this.add(
			outlinePN,
			new JWGridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));
	}
}
