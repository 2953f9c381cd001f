/*
 * Lists all tasks and opens TaskView for an existing task or for a new one. It passes itself as
 * the page to go back to.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import dalmedor.app.entities.Task;

public class TasksList extends BaseEditingComponent {
	private static final long serialVersionUID = 1L;
	public NSArray<Task> allTasks;
	public Task aTask;

	public TasksList(WOContext context) {
		super(context);
	}

	public WOActionResults showTask() {
		TaskView taskDetails = (TaskView) this
				.pageWithName("TaskView");
		taskDetails.takeValueForKey(this.aTask, "selectedTask");
		taskDetails.takeValueForKey(this, "goBackComponent");
		return taskDetails;
	}

	public void setAllTasks(NSArray<Task> allTasks) {
		this.allTasks = allTasks;
	}

	/**
	 * The list is fetched again on each call, replacing whatever setAllTasks stored.
	 */
	public NSArray<Task> getAllTasks() {
		allTasks = Task.fetchAllTasks(peerEc());
		return allTasks;
	}

	/**
	 * The back link is set before makeNewTask, so the new task is created in the peer editing
	 * context of the TaskView page.
	 */
	public WOActionResults newTask() {
		TaskView taskDetails = (TaskView) this
				.pageWithName("TaskView");
		taskDetails.takeValueForKey(this, "goBackComponent");
		taskDetails.makeNewTask();
		return taskDetails;
	}

}
