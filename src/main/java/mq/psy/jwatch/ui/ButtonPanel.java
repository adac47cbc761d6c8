/*
 * Splits a tablet panel with a BorderLayout into two button panels: the default one on the west
 * side and the tablet one on the east.
 */
package mq.psy.jwatch.ui;

import java.awt.BorderLayout;

public class ButtonPanel extends TabletPanel {

	private TabletButtonPanel	left		= new TabletButtonPanel(),
								right		= new TabletButtonPanel();
		

	public ButtonPanel() {
		super();
		setupLayout();
	}

	public void setupLayout() {

		BorderLayout	b = new BorderLayout();
 		
		setLayout( b);
		
		add( left, BorderLayout.WEST);
		add( right, BorderLayout.EAST);
	}

	public TabletButtonPanel getDefaultButtonPanel() {
		return left;
	}

	public TabletButtonPanel getTabletButtonPanel() {
		return right;
	}
}
