/*
 * Forwards all eleven settings to GridBagConstraints' full constructor, so a panel can build a
 * constraint in one expression.
 */
package mq.psy.jwatch.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class JWGridBagConstraints extends GridBagConstraints {

	public JWGridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight,
		double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx,
			ipady);
	}
}
