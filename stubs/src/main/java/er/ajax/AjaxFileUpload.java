// Stand-in for Project Wonder written for this project: an upload; without Ajax its own form with a file input and an upload button.
package er.ajax;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WODynamicElement;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WOMessage;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;

public class AjaxFileUpload extends WODynamicElement {
	private final WOAssociation data = binding("data");
	private final WOAssociation filePath = binding("filePath");
	private final WOAssociation streamToFilePath = binding("streamToFilePath");
	private final WOAssociation finalFilePath = binding("finalFilePath");
	private final WOAssociation uploadProgress = binding("uploadProgress");
	private final WOAssociation finishedAction = binding("finishedAction");
	private final WOAssociation uploadLabel = binding("uploadLabel");

	public AjaxFileUpload(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		String label = string(uploadLabel, context);
		response.appendContentString("<form method=\"post\" enctype=\"multipart/form-data\" action=\"" + WOMessage.stringByEscapingHTMLString(context.componentActionURL())
				+ "\"><input type=\"file\" name=\"" + context.elementID() + "\"> <input type=\"submit\" value=\"" + WOMessage.stringByEscapingHTMLString(label == null ? "Upload" : label) + "\"></form>");
	}

	/** The file is written into streamToFilePath when it is a folder, or as that file; finalFilePath tells where. */
	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		Object bytes = request.formValueForKey(context.elementID());
		String name = request.stringFormValueForKey(context.elementID() + ".filename");
		if (!context.elementID().equals(context.senderID()) || !(bytes instanceof NSData) || name == null || name.isEmpty()) {
			return;
		}
		name = new File(name).getName();
		setValue(data, bytes, context);
		setValue(filePath, name, context);
		String target = string(streamToFilePath, context);
		File file = null;
		if (target != null) {
			file = new File(target).isDirectory() ? new File(target, name) : new File(target);
			try {
				// The whole upload is already in memory here and is written in one step, whereas
				// Wonder's AjaxFileUpload streams it to a temporary file while it arrives.
				Files.write(file.toPath(), ((NSData) bytes).bytes());
			} catch (IOException e) {
				throw new RuntimeException("Can't write the upload to " + file + ": " + e, e);
			}
			setValue(finalFilePath, file.getPath(), context);
		}
		// The progress object set here holds nothing, unlike Wonder's AjaxUploadProgress, which
		// tracks the bytes received against the file's size.
		setValue(uploadProgress, new AjaxUploadProgress(), context);
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		return context.elementID().equals(context.senderID()) ? action(finishedAction, context) : null;
	}
}
