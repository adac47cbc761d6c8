/*
 * Puts the title, in bold 24-point Dialog with padding, inside an undecorated window. The caller
 * shows the window and later disposes of it.
 */
package mq.psy.jwatch.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Shows the title in a plain window at the centre of the screen while the main window is built.
 */
public class PanelSplashScreen extends JPanel
{
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * The title is read from TabletFrame.getCurrent() when the panel is constructed, so that frame
	 * must already be set.
	 */
	JLabel titleST = new JLabel(TabletFrame.getCurrent().getTitlePrefix(), SwingConstants.CENTER);
	JWindow splashWindow = new JWindow();

	public PanelSplashScreen()
	{
		setLayout(borderLayout1);
		setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(30, 60, 30, 60)));
		titleST.setFont(new Font("Dialog", Font.BOLD, 24));
		add(titleST, BorderLayout.CENTER);
		splashWindow.getContentPane().add(this);
	}

	public void showSplashWindow()
	{
		splashWindow.pack();
		// A null reference centres the window on the screen.
		splashWindow.setLocationRelativeTo(null);
		splashWindow.setVisible(true);
	}

	public void closeSplashWindow()
	{
		// Dispose releases the window.
		splashWindow.dispose();
	}
}
