package dalmedor.app.utilities;

import com.webobjects.foundation.NSPathUtilities;

public class CleanName {

	/**
	 * Replaces dots and spaces in the file name with underscores, keeping the extension.
	 *
	 * @param aPath A path
	 * @return aPath with dots and spaces in the name replaced by underscores
	 */
	public static String cleanFileName(String aPath) {
		String filename = NSPathUtilities.stringByDeletingPathExtension(aPath);
		String ext = NSPathUtilities.pathExtension(aPath);
		// Only the last extension is kept. The name part still holds any directory, so "a.b/c
		// d.v2.pdf" becomes "a_b/c_d_v2.pdf".
		return NSPathUtilities.stringByAppendingPathExtension(filename.replace('.', '_').replace(' ', '_'), ext);
	}

}
