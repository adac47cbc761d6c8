/*
 * Shows a one-line heading above an exclusions code panel, stacked in a two-row grid bag, with the
 * code panel given an etched, padded frame.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class PanelStates extends TabletPanel
{
	PanelExclusionsCode codePN = new PanelExclusionsCode();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel titleST = new JLabel();

	public PanelStates()
	{
		// An exception from jbInit is printed and swallowed, so construction still finishes even
		// if the layout stops part way.
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		titleST.setText("Ticked boxes represent mutually exclusive behaviours.");
		this.setLayout(gridBagLayout1);
		this.add(
			titleST,
			new JWGridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5, 2, 10, 0),
				0,
				0));
		// Weights of 1.0 with BOTH fill give this panel all the spare space, while the title keeps
		// its natural size.
		this.add(
			codePN,
			new JWGridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2),
				0,
				0));
		codePN.setBorder(
			BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 6, 4, 6)));
	}
}
