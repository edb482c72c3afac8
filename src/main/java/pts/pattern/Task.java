package pts.pattern;

/**
 * TaskManager calls work() again on every pass while work is requested, until isCompleted() or
 * !isValid(). Each call should therefore do a bounded slice of work.
 */
public interface Task extends Validatable{

	/**
	 * Ths method checks to see if a Task can carry on with other work after it has done 
	 * work.
	 */
	public boolean isValid();

	/**
	 * This method should check to see if the task is completed after work is done.
	 */
	public boolean isCompleted();

	/**
	 * This method should do the work for the task. If the task is large, then it is 
	 * recommended that you use TaskManager to ensure that the work in the task comes to
	 * an end at an appropriate time to check the Task.isCompleted() state and inform the
	 * user that another task can be done.
	 */
	public void work();

	/**
	 * This method should perform the necessary resource cleanup when the associated 
	 * TaskManager is disposed by an external agency.
	 */
	public void dispose();

	/**
	 * This method should reset the Task to be its original working state. Remember to
	 * reset the Task.isCompleted and Task.isValid flags.
	 */
	public void reset();

}
