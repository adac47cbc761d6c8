/*
 * Builds a panel with an instruction label above a scrollable table, whose inner codeDescriptionTA
 * takes its data from the TableModelAnalysisModifier created with the panel. The constructor runs
 * jbInit for the layout and then setToolTips, which reads the table's tooltips from the tablet
 * frame's tooltip properties. Any exception from either step is printed and swallowed.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JLabel;

/**
* PanelModifier is a panel that holds the controls to do
* a Modifier Analysis on the current focal data file.
*/
public class PanelModifier extends TabletPanel
{
	/**
	* Creates a new PanelModifier object.
	*/
	public PanelModifier()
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
      modifierTablePN.setToolTipText(tooltips.getProperty("PanelModifier.modifierTablePN"));
      modifierTablePN.codeDescriptionTA.setToolTipText(tooltips.getProperty("PanelModifier.modifierTablePN.codeDescriptionTA"));
   }

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel modifierLabelST = new JLabel();
	PanelScrollableTable modifierTablePN = new PanelScrollableTable();
   TableModelAnalysisModifier model = new TableModelAnalysisModifier();

	void jbInit() throws Exception
	{
		modifierLabelST.setText("Select those behaviours that have a modifier following them.");
		this.setLayout(gridBagLayout1);
      this.add(modifierLabelST, new JWGridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 8, 2), 0, 0));
		// Weights of 1.0 and BOTH fill give the table all the spare space, while the label above
		// keeps its own size.
		this.add(modifierTablePN, new JWGridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		modifierTablePN.codeDescriptionTA.setModel(model);
	}

} // END OF PanelModifier
