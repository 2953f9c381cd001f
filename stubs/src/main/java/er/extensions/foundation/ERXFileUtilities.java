// Stand-in for Project Wonder written for this project: file helpers.
package er.extensions.foundation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ERXFileUtilities {

	/** Moves the file, replacing the destination; a file that isn't there is left alone, as File.renameTo does. */
	public static void renameTo(File source, File destination) throws IOException {
		if (source.exists()) {
			Files.move(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Unpacks every entry of the zip into the destination folder and returns that folder. */
	public static File unzipFile(File zip, File destination) throws IOException {
		if (destination.exists() && !destination.isDirectory()) {
			throw new IOException(destination + " is not a directory");
		}
		destination.mkdirs();
		try (ZipFile zipFile = new ZipFile(zip)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destination, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (InputStream in = zipFile.getInputStream(entry)) {
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return destination;
	}
}
