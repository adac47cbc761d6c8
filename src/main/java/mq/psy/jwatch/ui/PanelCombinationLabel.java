/*
 * Shows an instruction label above a PanelCombinationTable, with the table stretched to fill the
 * panel.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class PanelCombinationLabel extends TabletPanel
{
    public PanelCombinationLabel()
    {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The table gets weights of 1.0 in both directions and an internal vertical padding of 50, so
     * it keeps extra height while the label stays at its natural size.
     */
    void jbInit() throws Exception
    {
        combinationST.setText("Please define combinations ensuring an entry in each combined key code cell.");
        setLayout(gridBagLayout1);
        add(combinationST, new JWGridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        add(combinationTablePN, new JWGridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 0, 50));
    }
   
    JLabel combinationST = new JLabel();
    PanelCombinationTable combinationTablePN = new PanelCombinationTable();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    
}
