/*
 * Lists every task and adds the chosen one to a request. It creates a new task activity from the
 * task as a template, in the request's editing context.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;

import dalmedor.app.entities.Request;
import dalmedor.app.entities.Task;
import dalmedor.app.entities.TaskActivity;

public class TaskChooser extends BaseEditingComponent {
	private Task selectedTask;
	public Task taskItem;
	public Request selectedRequest;
	
	public TaskChooser(WOContext context) {
        super(context);
    }
	
	/**
	 * Fetches again on each call, so the list reflects tasks added since the last render.
	 */
	public NSArray<Task> allTasks(){
		return Task.fetchAllTasks(peerEc());
	}
	
	/**
	 * With no request nothing is created; the new activity is added to the request but not saved
	 * here.
	 */
	public WOActionResults selectTask(){
		NSLog.out.appendln("selectTask "+this.getSelectedTask());
		if (selectedRequest!=null){
			TaskActivity selectedTaskActivity = TaskActivity.createTaskActityFromTemplate(selectedRequest.editingContext(), selectedRequest, this.getSelectedTask());
			selectedRequest.addToTaskActivitiesRelationship(selectedTaskActivity);
		}
		return null;

		
	}

	public void setSelectedTask(Task selectedTask) {
		this.selectedTask = selectedTask;
	}

	public Task getSelectedTask() {
		return selectedTask;
	}
	
}
