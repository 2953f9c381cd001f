// Stand-in for Project Wonder written for this project: the state of a file upload.
package er.ajax;

import java.io.File;

public class AjaxUploadProgress {
	private final String fileName;
	private final File tempFile;
	private final long length;

	public AjaxUploadProgress(String fileName, File tempFile, long length) {
		this.fileName = fileName;
		this.tempFile = tempFile;
		this.length = length;
	}

	public String fileName() {
		return fileName;
	}

	public File tempFile() {
		return tempFile;
	}

	public long streamLength() {
		return length;
	}

	public boolean isDone() {
		return true;
	}
}
