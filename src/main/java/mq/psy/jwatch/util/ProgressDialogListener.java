package mq.psy.jwatch.util;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows a processor's progress in a dialog over the owner. The calls come on the processor's
 * thread, so the dialog is changed on the event thread; it is gone when progressStop returns.
 */
public class ProgressDialogListener implements ProgressListener {

	private JDialog dialog;
	private JProgressBar progressBar = new JProgressBar();

	public ProgressDialogListener(Frame owner, String title) {
		dialog = new JDialog(owner, title, false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		progressBar.setStringPainted(true);
		dialog.getContentPane().add(progressBar);
		dialog.setSize(300, 70);
	}

	public void progressStart(final int min, final int max) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setMinimum(min);
				progressBar.setMaximum(max);
				dialog.setLocationRelativeTo(dialog.getOwner());
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * The value is the 0-based index of the unit just done, so the last one fills the bar.
	 */
	public void progressReport(final int value) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setValue(value + 1);
			}
		});
	}

	public void progressStop() {
		Runnable close = new Runnable() {
			public void run() {
				dialog.dispose();
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			close.run();
		}
		else {
			try {
				SwingUtilities.invokeAndWait(close);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
