/*
 * Adapts a FileFormat to both Swing's file-chooser FileFilter and java.io's FilenameFilter,
 * matching names by the format's extension suffix.
 */
package mq.psy.jwatch.util;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class FileFormatFilter
extends FileFilter
implements FilenameFilter {
	
	private FileFormat format;
	
	public FileFormatFilter(FileFormat fmt) {
		format = fmt;
	}

	public String getDescription() {
		return format.getName() + " (*" + format.getExtension() + ")";
	}

	public boolean accept(File test) {
		// Directories always pass so a chooser can navigate into them. Only regular files are
		// checked by extension.
		return test.isDirectory() || (test.isFile() && extensionMatches(test.getName()));
	}

	public boolean accept(File dir, String name) {
		return extensionMatches(name);
	}
	
	private boolean extensionMatches(String baseName) {
			// Case-sensitive suffix test on the plain name.
			return baseName.endsWith(format.getExtension());
	}

}
