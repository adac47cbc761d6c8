/*
 * Combines a "score from beginning" check box, a PanelTimeOffset, a time bin duration field and a
 * PanelTimeBins in four stacked rows. Its own load and save cover only the check box and the bin
 * duration in the analysis file's time detail. Ticking the box disables the offset panel's two
 * radio buttons through its package-visible fields, which in turn makes that panel's saveToSubject
 * store all its start flags as false.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mq.psy.jwatch.core.FocalAnalysisMasterFile;
import mq.psy.jwatch.core.analysis.TimeAnalysisDetail;

public class PanelTimeOffsetBins extends TabletPanel
{
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JCheckBox offsetCH = new JCheckBox();
	NumericTextField timeBinEF = new NumericTextField();
	PanelTimeBins timeBinPN = new PanelTimeBins();
	JLabel timeBinST = new JLabel();
	JLabel timeBinTipST = new JLabel();
	PanelTimeOffset timeOffsetPN = new PanelTimeOffset();
	JPanel timeBinDurationPN = new JPanel();

	public PanelTimeOffsetBins()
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
		offsetCH.setToolTipText(tooltips.getProperty("PanelTimeOffsetBins.offsetCH"));
		timeBinEF.setToolTipText(tooltips.getProperty("PanelTimeOffsetBins.timeBinEF"));
	}

	void jbInit() throws Exception
	{
		timeBinST.setText("Time bin duration (seconds):");
		timeBinTipST.setText("Leave time bin duration blank or set to 0 to use session duration.");
		// The tip and caption share an inner grid, so the label and field line up beneath the tip,
		// which spans both columns.
		timeBinDurationPN.setLayout(gridBagLayout2);
		timeBinDurationPN.add(
			timeBinTipST,
			new JWGridBagConstraints(
				0,
				0,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(4, 2, 2, 2),
				0,
				0));
		timeBinDurationPN.add(
			timeBinST,
			new JWGridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(4, 2, 2, 2),
				0,
				0));
		// An ipadx of 60 makes the duration field wider than its preferred width.
		timeBinDurationPN.add(
			timeBinEF,
			new JWGridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				60,
				0));
		offsetCH.setText("Score from beginning of session");
		timeOffsetPN.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		timeBinPN.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		this.setLayout(gridBagLayout1);
		this.add(
			offsetCH,
			new JWGridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5, 2, 2, 0),
				0,
				0));
		// Weight 1.0 with NONE fill and a northwest anchor keeps each row at its natural size,
		// pinned left, while the extra width goes unused beside it.
		this.add(
			timeOffsetPN,
			new JWGridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));
		this.add(
			timeBinDurationPN,
			new JWGridBagConstraints(
				0,
				2,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));
		this.add(
			timeBinPN,
			new JWGridBagConstraints(
				0,
				3,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2),
				0,
				0));
	}

	protected void loadFromSubject()
	{
		FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile) getSubject();
		TimeAnalysisDetail timeDetail = subject.getTimeDetail();
		offsetCH.setSelected(timeDetail.scoreFromBeginning());
		timeBinEF.setText(String.valueOf(timeDetail.getTimeBinDuration()));
		// resetControls runs after the box is set so the offset panel's buttons match the loaded
		// value.
		resetControls();
	}

	protected void saveToSubject()
	{
		FocalAnalysisMasterFile subject = (FocalAnalysisMasterFile) getSubject();
		TimeAnalysisDetail timeDetail = subject.getTimeDetail();
		timeDetail.setScoreFromBeginning(offsetCH.isSelected());
		// An empty field is stored as 0 and shown as "0"; the tip label tells the user that 0
		// means the session duration.
		if (timeBinEF.getText().length() == 0)
		{
			timeDetail.setTimeBinDuration(0L);
			timeBinEF.setText("0");
		}
		else
			timeDetail.setTimeBinDuration(Long.parseLong(timeBinEF.getText()));
	}

	protected void setupForEvents()
	{
		super.setupForEvents();
		timeBinEF.addKeyListener(getTabletRoot().getDirtyKeyListener());
		offsetCH.addActionListener(getTabletRoot().getDirtyActionListener());
		// Saving before resetting writes the new check box value at once; resetControls then flips
		// the offset buttons' enabled state, which the offset panel reads when it next saves.
		offsetCH.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					saveToSubject();
					resetControls();
				}
			});
	}

	protected void resetControls()
	{
		// Ticked disables both buttons and unticked re-enables them, after which the offset panel
		// works out again which input is active.
		timeOffsetPN.offsetRB.setEnabled(!offsetCH.isSelected());
		timeOffsetPN.codeRB.setEnabled(!offsetCH.isSelected());
		timeOffsetPN.resetControls();
	}
}
