/*
 * Loads GIF icons and images from the class path, finds help files under the working directory,
 * opens URLs in a browser and detects macOS. The icon helpers build a resource name from a fixed
 * prefix and resolve it against the package of anObject's class, or of AppResource when anObject
 * is null. A missing resource prints a message and yields null rather than throwing.
 * pictureIconFor tries the file system first and then falls back to the same class-path lookup.
 */
package mq.psy.jwatch.util;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;

public class AppResource {
	
	public AppResource() {
		super();
	}
	
	public static ImageIcon defaultIcon() {
		return AppResource.iconFor(null, "default");
	}
	
	public static ImageIcon defaultSmallIcon() {
		return AppResource.smallIconFor(null, "default");
	}
	
	/**
	 * Return the icon corresponding to the given file name.
	 * @return null if nothing found
	 */
	public static ImageIcon pictureIconFor(Object anObject, String fullName)  {
		URL picURL;
		ImageIcon icon = null;
		
		try {
			// The name is first tried as a file-system path; the class-path lookup below runs only
			// if no image loads from it.
			Image im = Toolkit.getDefaultToolkit().getImage(fullName);
			if (im != null) {
			    icon = new ImageIcon(im);
			    // The ImageIcon(Image) constructor waits for the image to load. Any status other
			    // than COMPLETE, such as a path naming no file, discards the icon so that the
			    // class-path fallback runs.
			    if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) icon = null;
			} else {
				System.out.println("Missing Picture Icon = "+fullName);
			}
		} catch (Exception e) {
			System.out.println("Missing Picture Icon = "+e+" URL="+fullName);
		}
		if (icon == null) {
		    if (anObject == null) {
					picURL = AppResource.class.getResource(fullName);
				} else {
					picURL = anObject.getClass().getResource(fullName);
				}
			try {
				// getResource returns null when nothing matches, and ImageIcon then throws the
				// NullPointerException caught below, so the caller gets null.
				icon = new ImageIcon(picURL);
			} catch ( NullPointerException npe) {
				System.out.println("Missing Picture Icon = "+picURL);
				return null;
			}
		}
		
		return icon;
	}
		
	/**
	 * For resName "default" this looks up "images/32_default.gif". The name has no leading slash,
	 * so with a null anObject it resolves under mq/psy/jwatch/util/.
	 */
	public static ImageIcon iconFor(Object anObject, String resName) {
		return AppResource.imageIconNamed( anObject,
						"images/32_" + resName + ".gif");
	}
	  
	/**
	 * Same lookup as iconFor but with the "16_" prefix, so "default" becomes
	 * "images/16_default.gif".
	 */
	public static ImageIcon smallIconFor(Object anObject, String resName) {
		return AppResource.imageIconNamed( anObject,
						"images/16_" + resName + ".gif");
	}

	public static ImageIcon imageFor(Object anObject, String resName) {
		return AppResource.imageIconNamed( anObject,
				"images/" + resName + ".gif");
	}
	
	  
	  protected static ImageIcon imageIconNamed( Object anObject, String fullName) {
		URL imageURL;
		ImageIcon icon;
		
		if (anObject == null) {
			imageURL = AppResource.class.getResource(fullName);
		} else {
			imageURL = anObject.getClass().getResource(fullName);
		}
		try {
			// As in pictureIconFor, a null imageURL makes this constructor throw, and the method
			// reports null instead.
			icon=new ImageIcon(imageURL);
		} catch ( NullPointerException e) {
			System.out.println("Missing Icon = "+imageURL+" path="+fullName);
			return null;
		}
			return icon;	
			}
		
		public static String helpFilePathFor(String fileName) {
			String HTMLFileName = (fileName == null || fileName.length() == 0) ? "index.htm" : fileName;
			String helpPath = "help" + File.separator + HTMLFileName;
			String absoluteHelpPath;
			File helpFile;
			String result;
			
			absoluteHelpPath = System.getProperty("user.dir") + File.separator + helpPath;
			helpFile = new File(absoluteHelpPath);
			// A missing file is only reported; the path is still built and returned.
			if (!helpFile.exists()) {
				System.out.println("Unable to find help file "+absoluteHelpPath);
			}
			
			if (AppResource.isRunningOnMac()) {
				result = "file://"+absoluteHelpPath;
			} else {
				result = helpPath;
			}
			return result;
		}
		
		public static String helpFileDefaultPath() {
			return AppResource.helpFilePathFor(null);
		}
		
		
		public static void openBrowserOn(String url) {
			try {
				// Whatever openURL throws is only printed, so the caller cannot tell whether the
				// browser opened.
				BrowserLauncher.openURL(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		public static boolean isRunningOnMac() {
			boolean result = false;
			String os = System.getProperty("os.name");
			
			// Mac detection is just a prefix test on the os.name property.
			if (os.startsWith("Mac")) {
				result = true;
			}
			
			return result;
		}
		
}
