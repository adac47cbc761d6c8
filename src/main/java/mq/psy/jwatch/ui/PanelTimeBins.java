/*
 * Edits one choice for truncated time bins, whether to stop at the last complete bin or report
 * all, held as a single boolean in the analysis file's time detail. Two radio buttons in one
 * button group show that flag and its negation; loadFromSubject copies it in, saveToSubject writes
 * it back, and setupForEvents marks the tablet dirty on a click of either button.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.analysis.TimeAnalysisDetail;

public class PanelTimeBins extends TabletPanel
{
	JRadioButton endBinRB = new JRadioButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	ButtonGroup group = new ButtonGroup();
	JRadioButton reportBinRB = new JRadioButton();
	JLabel timeBinsST = new JLabel();

	public PanelTimeBins()
	{
		try
		{
			jbInit();
			setToolTips();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected void setToolTips()
	{
		Properties tooltips = getTabletFrame().getTooltips();
		endBinRB.setToolTipText(tooltips.getProperty("PanelTimeBins.endBinRB"));
		reportBinRB.setToolTipText(tooltips.getProperty("PanelTimeBins.reportBinRB"));
	}

	void jbInit() throws Exception
	{
		timeBinsST.setText("To handle truncated time bins:");
		endBinRB.setText("End with last complete bin");
		reportBinRB.setText("Report all");
		this.setLayout(gridBagLayout1);
		this.add(
			timeBinsST,
			new JWGridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));
		this.add(
			endBinRB,
			new JWGridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));
		this.add(
			reportBinRB,
			new JWGridBagConstraints(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));
		// Grouping makes the buttons exclusive, so selecting one clears the other.
		group.add(endBinRB);
		group.add(reportBinRB);
	}

	protected void loadFromSubject()
	{
		TimeAnalysisDetail timeDetail =
			((FocalAnalysisMasterFile) getSubject()).getTimeDetail();
		// Both buttons are set from the same flag, so after loading exactly one is selected.
		endBinRB.setSelected(timeDetail.endWithLastCompleteBin());
		reportBinRB.setSelected(!timeDetail.endWithLastCompleteBin());
	}

	protected void saveToSubject()
	{
		TimeAnalysisDetail timeDetail =
			((FocalAnalysisMasterFile) getSubject()).getTimeDetail();
		// Only endBinRB is read, so choosing "Report all" is stored as false, the complement.
		timeDetail.setEndWithLastCompleteBin(endBinRB.isSelected());
	}

	protected void setupForEvents()
	{
		// The superclass setup runs first, before this panel's listeners are added.
		super.setupForEvents();
		endBinRB.addActionListener(getTabletRoot().getDirtyActionListener());
		reportBinRB.addActionListener(getTabletRoot().getDirtyActionListener());
	}

}
