/*
 * Editor for one task and its type. The integer type codes 0, 1 and 2 are shown as three fixed
 * labels. setSelectedTask copies the task into the peer editing context and turns its code into a
 * label. setSelectedTaskType maps a chosen label back to a code.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSMutableArray;

import dalmedor.app.entities.Task;

public class TaskView extends BaseEditingComponent {
	private static final long serialVersionUID = 1L;
	private Task selectedTask;
	public boolean isNew;
	public NSMutableArray <String> taskTypes;
	public String selectedTaskType;
	public String aType;
	private String StandardTypeDescription = "Standard";
	private String ChangemediaTypeDescription = "Change media";
	private String CancelTypeDescription = "Cancel printing";
	
	
	public TaskView(WOContext context){
		super(context);
		this.taskTypes = new NSMutableArray<String>();
	}
	
	/**
	 * The task is deleted from the peer editing context before valueSaved runs, and the page then
	 * returns to the previous one.
	 */
	@Override
	public WOActionResults deleteItem(){
		this.peerEc().deleteObject(getSelectedTask());
		this.valueSaved();
		return this.goBack();
	}
	
	/**
	 * selectedTaskType is parsed as an integer here; a null value leaves the new task's type
	 * unset.
	 */
	public void makeNewTask(){
		this.setSelectedTask(Task.createTask(this.peerEc(), "new task"));
		if (this.selectedTaskType != null)
			this.selectedTask.setType(Integer.valueOf(this.selectedTaskType));
		this.isNew = true;
	}

	public void setSelectedTask(Task selectedTask) {
		// The type read below comes from the task passed in, not from the local copy.
		this.selectedTask = (selectedTask != null) ? selectedTask.localInstanceIn(this.peerEc()) : null;
		if ((selectedTask != null) && (selectedTask.type() != null)){
			this.selectedTaskType = selectedTask.type().toString();
			if (this.selectedTaskType.equals("0")) this.selectedTaskType = this.StandardTypeDescription;
			if (this.selectedTaskType.equals("1")) this.selectedTaskType = this.ChangemediaTypeDescription;
			if (this.selectedTaskType.equals("2")) this.selectedTaskType = this.CancelTypeDescription;
		}
		
	}

	public Task getSelectedTask() {
		return selectedTask;
	} 

	/**
	 * The labels are added lazily without duplicates, so repeated calls keep the order Standard,
	 * Change media, Cancel printing.
	 */
	public NSMutableArray<String> taskTypes() {
		if (!this.taskTypes.contains(StandardTypeDescription))
			this.taskTypes.add(StandardTypeDescription);
		if (!this.taskTypes.contains(ChangemediaTypeDescription))
			this.taskTypes.add(ChangemediaTypeDescription);
		if (!this.taskTypes.contains(CancelTypeDescription))
			this.taskTypes.add(CancelTypeDescription);	
		
		return taskTypes;
	}
	
	/**
	 * selectedTask must be set; a label that matches none of the three leaves both the label and
	 * the type unchanged.
	 */
	public void setSelectedTaskType(String taskType){
		if (taskType.equals(this.StandardTypeDescription)) {
			this.selectedTaskType = this.StandardTypeDescription;
			this.selectedTask.setType(0);
		}
		if (taskType.equals(this.ChangemediaTypeDescription)){
			this.selectedTaskType = this.ChangemediaTypeDescription;
			this.selectedTask.setType(1);
		}		
		if (taskType.equals(this.CancelTypeDescription)){
			this.selectedTaskType = this.CancelTypeDescription;
			this.selectedTask.setType(2);
		}		
	}
	
}
