/*
 * Builds a read-only hours, minutes and seconds display: bold captions with colon separators in
 * row 0 and three disabled text fields beneath them in row 1. The constructor lays out the
 * controls first and then fetches tool-tip text from the tablet frame's properties, keyed by class
 * and field name.
 */
package mq.psy.jwatch.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class PanelTickedTimer extends TabletPanel
{
	JLabel colon1LabelST = new JLabel();
	JLabel colon2LabelST = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JTextField hoursEF = new JTextField();
	JLabel hoursLabelST = new JLabel();
	JTextField minutesEF = new JTextField();
	JLabel minutesLabelST = new JLabel();
	JTextField secondsEF = new JTextField();
	JLabel secondsLabelST = new JLabel();

	public PanelTickedTimer()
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
		// Each lookup uses a "PanelTickedTimer.<field>" key; a missing key gives null, which
		// leaves that field without a tool tip.
		Properties tooltips = getTabletFrame().getTooltips();
		hoursEF.setToolTipText(tooltips.getProperty("PanelTickedTimer.hoursEF"));
		minutesEF.setToolTipText(tooltips.getProperty("PanelTickedTimer.minutesEF"));
		secondsEF.setToolTipText(tooltips.getProperty("PanelTickedTimer.secondsEF"));
	}

	void jbInit() throws Exception
	{
		hoursLabelST.setText("HH");
		// Font style 1 is bold; the text fields below use style 0, plain.
		hoursLabelST.setFont(new Font("Dialog", 1, 16));
		colon1LabelST.setText(":");
		colon1LabelST.setFont(new Font("Dialog", 1, 16));
		minutesLabelST.setText("MM");
		minutesLabelST.setFont(new Font("Dialog", 1, 16));
		secondsLabelST.setText("SS");
		secondsLabelST.setFont(new Font("Dialog", 1, 16));
		colon2LabelST.setText(":");
		colon2LabelST.setFont(new Font("Dialog", 1, 16));
		hoursEF.setFont(new Font("SansSerif", 0, 16));
		minutesEF.setFont(new Font("SansSerif", 0, 16));
		secondsEF.setFont(new Font("SansSerif", 0, 16));
		// Black disabled text keeps the values readable once the fields are disabled just below.
		hoursEF.setDisabledTextColor(Color.black);
		minutesEF.setDisabledTextColor(Color.black);
		secondsEF.setDisabledTextColor(Color.black);
		hoursEF.setEnabled(false);
		minutesEF.setEnabled(false);
		secondsEF.setEnabled(false);
		this.setLayout(gridBagLayout1);
		// Columns run 0 hours, 2 colon, 3 minutes, 5 colon, 6 seconds; columns 1 and 4 hold
		// nothing and so take no width.
		this.add(hoursLabelST, new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(colon1LabelST, new JWGridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(minutesLabelST, new JWGridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(secondsLabelST, new JWGridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(colon2LabelST, new JWGridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The fields sit under their captions in row 1, and ipadx 30 with ipady 4 makes each wider
		// and taller than its preferred size.
		this.add(hoursEF, new JWGridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 30, 4));
		this.add(minutesEF, new JWGridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 30, 4));
		this.add(secondsEF, new JWGridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 30, 4));
	}
}
