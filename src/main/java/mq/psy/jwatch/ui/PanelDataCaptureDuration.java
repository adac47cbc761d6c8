/*
 * Lays out a duration entry panel beside a pair of radio buttons that pick counting up or counting
 * down. The two buttons share a ButtonGroup, so selecting one clears the other, and each selection
 * is reported to the tablet root's dirty action listener.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class PanelDataCaptureDuration extends TabletPanel
{
    JRadioButton countDownRB = new JRadioButton();
    JRadioButton countUpRB = new JRadioButton();
    JLabel durationST = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    ButtonGroup group = new ButtonGroup();
    PanelDuration timerPN = new PanelDuration();

    public PanelDataCaptureDuration(){
        try{
            jbInit();
            setToolTips();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void setToolTips() {
        Properties tooltips=getTabletFrame().getTooltips();
        countUpRB.setToolTipText(tooltips.getProperty("PanelDataCaptureDuration.countUpRB"));
        countDownRB.setToolTipText(tooltips.getProperty("PanelDataCaptureDuration.countDownRB"));
    }
    
    void jbInit() throws Exception {
        countDownRB.setText("Count Down");
        // Count Up is the default choice until the user picks otherwise.
        countUpRB.setSelected(true);
        countUpRB.setText("Count  Up");
        this.setLayout(gridBagLayout1);
        durationST.setText("Duration:");
        // Both radio buttons are placed in the same grid cell (2,0); Count Up is anchored north
        // and Count Down southeast with a 28-pixel top inset, so they show one above the other.
        add(countDownRB, new JWGridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(28, 15, 0, 0), 0, 0));
        add(countUpRB, new JWGridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 2, 0, 0), 0, 0));
        // The duration fields take weightx 1.0, so they receive all extra width while the label
        // and radio buttons keep their preferred size.
        add(timerPN, new JWGridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
        add(durationST, new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0));
        group.add(countDownRB);
        group.add(countUpRB);
    }

    protected void setupForEvents() { 
        super.setupForEvents();
    	// Each radio button gets the root's dirty action listener, so a change of direction is
    	// reported the same way as other edits.
    	countUpRB.addActionListener(getTabletRoot().getDirtyActionListener());
    	countDownRB.addActionListener(getTabletRoot().getDirtyActionListener());
    }
    
}
