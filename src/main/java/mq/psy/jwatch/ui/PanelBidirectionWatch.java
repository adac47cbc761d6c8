/*
 * Lays out a stopwatch panel that pairs a ticked timer with a Count Up / Count Down choice. The
 * timer sits in column 1, spanning two rows. A nested panel in column 0 stacks the two radio
 * buttons, grouped together with Count Up selected at first. On a Mac, setupForEvents binds the
 * space key on each focused radio button to click it.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import mq.psy.jwatch.util.AppResource;

public class PanelBidirectionWatch extends TabletPanel {
	TabletPanel countPN = new TabletPanel();
	JRadioButton countsDownRB = new JRadioButton();
	JRadioButton countsUpRB = new JRadioButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	ButtonGroup group = new ButtonGroup();
	PanelTickedTimer timerPN = new PanelTickedTimer();

	//Construct the panel
	public PanelBidirectionWatch() {
		try {
			jbInit();
			setToolTips();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void setToolTips() {
		// Tooltip texts come from the frame's properties each time this runs, keyed by class and
		// field name.
		Properties tooltips = getTabletFrame().getTooltips();

		countsUpRB.setToolTipText(
			tooltips.getProperty("PanelBidirectionWatch.countsUpRB"));
		countsDownRB.setToolTipText(
			tooltips.getProperty("PanelBidirectionWatch.countsDownRB"));

	}

	//Component initialization
	void jbInit() throws Exception {
		this.setLayout(gridBagLayout2);
		countsUpRB.setText("Count Up");
		countsUpRB.setSelected(true);
		countsDownRB.setText("Count Down");
		countPN.setLayout(gridBagLayout1);

		this.add(
			timerPN,
			new JWGridBagConstraints(
				1,
				0,
				1,
				2,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));

		// The top inset of 15 pixels moves the radio pair down from the top edge of its cell.
		this.add(
			countPN,
			new JWGridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(15, 0, 0, 0),
				0,
				0));

		// Negative insets (right -4 on both, top -2 on Count Down) pull the two buttons closer
		// together than their normal spacing.
		countPN.add(
			countsUpRB,
			new JWGridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 2, 0, -4),
				0,
				0));
		countPN.add(
			countsDownRB,
			new JWGridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE,
				new Insets(-2, 2, 2, -4),
				0,
				0));

		group.add(countsDownRB);
		group.add(countsUpRB);

	}

	protected void setupForEvents(){
		super.setupForEvents();

		if (AppResource.isRunningOnMac()) {
			// One listener serves both buttons: it casts the event source to JRadioButton and
			// clicks it, so space selects whichever choice has focus.
			ActionListener listener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					((JRadioButton) e.getSource()).doClick();
				}
			};
			this.countsDownRB.registerKeyboardAction(listener,
							 KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);

			this.countsUpRB.registerKeyboardAction(listener,
							 KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
		}
	}
}
