package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The Time tab: the scoring start, offset and time bin options, pinned to the top left.
 */
public class PanelTime extends TabletPanel
{
	PanelTimeOffsetBins timeOffsetBinsPN = new PanelTimeOffsetBins();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	public PanelTime()
	{
		this.setLayout(gridBagLayout1);
		this.add(
			timeOffsetBinsPN,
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
