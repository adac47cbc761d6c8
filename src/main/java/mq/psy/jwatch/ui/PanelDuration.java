/*
 * Builds an hours, minutes and seconds entry row from three NumericTextField fields laid out under
 * HH, MM and SS captions with colon labels between the captions. Tooltip texts come from the
 * frame's tooltip properties, and every key typed in a field goes to the tablet root's dirty key
 * listener.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JLabel;

public class PanelDuration extends TabletPanel
{
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel hoursColon1ST = new JLabel();
    /**
     * Each numeric field is created with the argument 1; the grid constraints below then widen it
     * with 30 pixels of inner padding.
     */
    NumericTextField hoursEF = new NumericTextField(1);
    JLabel minutesColonST = new JLabel();
    NumericTextField minutesEF = new NumericTextField(1);
    JLabel minutesST = new JLabel();
    NumericTextField secondsEF = new NumericTextField(1);
    JLabel secondsST = new JLabel();
    JLabel hoursST = new JLabel();

    public PanelDuration() {
        try {
            jbInit();
            setToolTips();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    protected void setToolTips() {
        Properties tooltips=getTabletFrame().getTooltips();

        setToolTipText(tooltips.getProperty("PanelDuration"));
        hoursEF.setToolTipText(tooltips.getProperty("PanelDuration.hoursEF"));
        minutesEF.setToolTipText(tooltips.getProperty("PanelDuration.minutesEF"));
        secondsEF.setToolTipText(tooltips.getProperty("PanelDuration.secondsEF"));
    }
    
    void jbInit() throws Exception{
        hoursST.setText("HH");
        hoursColon1ST.setText(":");
        minutesST.setText("MM");
        secondsST.setText("SS");
        minutesColonST.setText(":");
        this.setLayout(gridBagLayout1);
        // Captions sit on row 0 at columns 1, 3 and 5 with the colons at columns 2 and 4, so each
        // caption lines up over its field on row 1.
        add(hoursST, new JWGridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
        add(minutesST, new JWGridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
        add(secondsST, new JWGridBagConstraints(5, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
        // All three fields share weightx 1.0, so extra width is split evenly among hours, minutes
        // and seconds.
        add(hoursEF, new JWGridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 30, 2));
        add(minutesEF, new JWGridBagConstraints(3, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 30, 2));
        add(secondsEF, new JWGridBagConstraints(5, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 30, 2));
        add(hoursColon1ST, new JWGridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
        add(minutesColonST, new JWGridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
    }

    protected void setupForEvents() { 
        super.setupForEvents();
    	// The same dirty key listener is added to every field, so typing in any of them is
    	// reported.
    	hoursEF.addKeyListener(getTabletRoot().getDirtyKeyListener());
    	minutesEF.addKeyListener(getTabletRoot().getDirtyKeyListener());
    	secondsEF.addKeyListener(getTabletRoot().getDirtyKeyListener());
    }

}
