package pts.pattern;

/**
 * A task starts valid and not completed. Subclasses change the flags in work(), and reset()
 * restores both starting values.
 */
public abstract class AbstractTask implements Task{

	/**
	 * Flag indicating the job is complete or not.
	 */
	protected boolean completed = false;

	/**
	 * Returns whether the task is completed.
	 * @return flag indicating whether task is complete
	 */
	public boolean isCompleted(){
	  return completed;
	}

	protected boolean valid = true;

	/**
	 * Returns whether task is valid.
	 * @return flag indicating whether task is valid
	 * @see pts.pattern.Validatable
	 */
	public boolean isValid(){
	  return valid;
	}

	/**
	 * Reset the task.
	 * @see pts.pattern.Task
	 */
	public void reset(){

		completed = false;
		valid = true;
	}

	/**
	 * Do nothing.
	 * @see pts.pattern.Task
	 */
	public void dispose(){ }

	/**
	 * Abstract method for work to be done.
	 * @see pts.pattern.Task
	 */
	public abstract void work();

}
