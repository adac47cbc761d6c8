package mq.psy.jwatch.admin;

import mq.psy.jwatch.ui.FrameJWatch;

/**
 * Starts the program: builds the main window from the settings and tooltips beside this class,
 * and remembers the last path chosen in a file chooser.
 */
public class JWatchApp {

	private static JWatchApp current;
	private String selectionPath;

	public static JWatchApp getCurrent() {
		return current;
	}

	/**
	 * Null until a file or folder is chosen.
	 */
	public String getSelectionPath() {
		return selectionPath;
	}

	public void setSelectionPath(String path) {
		selectionPath = path;
	}

	public static void main(String[] args) {
		current = new JWatchApp();
		try {
			new FrameJWatch(JWatchApp.class.getResource("settings.properties"),
				JWatchApp.class.getResource("tooltips.properties")).display();
		} catch (Throwable t) {
			// the splash would stay open with no frame
			t.printStackTrace();
			System.exit(1);
		}
	}
}
