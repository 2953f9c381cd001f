// Stand-in for Project Wonder written for this project: the state of a file upload, of which the project reads nothing.
package er.ajax;

public class AjaxUploadProgress {
}
