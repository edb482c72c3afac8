package pts.pattern;

import java.util.Vector;

import pts.util.Log;

/**
 * Runs a Task on request, moving between the READY, WORKING, PAUSED and DISPOSED states.
 */
public class TaskManager implements Runnable{

	/**
	 * State constant indicating the TaskManager is ready for work
	 */
	public static final int READY = 1;
	/**
	 * State constant indicating the TaskManager is working
	 */
	public static final int WORKING = 1 << 1;
	/**
	 * State constant indicating the TaskManager is paused
	 */
	public static final int PAUSED = 1 << 2;
	/**
	 * State constant indicating the TaskManager is disposed
	 */
	public static final int DISPOSED = 1 << 3;

	/**
	 * Indexed by bit position: READY 1 -> 0, WORKING 2 -> 1, PAUSED 4 -> 2, DISPOSED 8 -> 3.
	 * getName() relies on this order.
	 */
	public static final String[] STATE_STRING = {
		"READY",
		"WORKING",
		"PAUSED",
		"DISPOSED"
	};

	/**
	 * Action request constant indicating the TaskManager has no current action requested
	 */
	public static final int NO_CURRENT_ACTION = 1;
	/**
	 * Action request constant indicating work is currently requested
	 */
	public static final int WORK = 1 << 1;
	/**
	 * Action request constant indicating pause is currently requested
	 */
	public static final int PAUSE = 1 << 2;
	/**
	 * Action request constant indicating disposal is currently requested
	 */
	public static final int DISPOSE = 1 << 3;
	/**
	 * Action request constant indicating resetting is currently requested
	 */
	public static final int RESET = 1 << 4;

	/**
	 * Same bit-position order: NO_CURRENT_ACTION 1 -> 0, WORK 2 -> 1, PAUSE 4 -> 2, DISPOSE 8 ->
	 * 3, RESET 16 -> 4.
	 */
	public static final String[] ACTION_STRING = {
		"NO_CURRENT_ACTION",
		"WORK",
		"PAUSE",
		"DISPOSE",
		"RESET"
	};

	/**
	 * A mask of valid values for requestAction(int)
	 */
	public static final int VALID_ACTION_REQUESTS = (1<<5) - 2;

	/**
	 * Flag indicating the state.
	 */
	private volatile int state = READY;

	/**
	 * Flag indicating the currently requested action
	 */
	private volatile int currentAction = NO_CURRENT_ACTION;

	/**
	 * The Task this TaskManager works on
	 */
	private Task task;

	/**
	 * Create a new task manager for the given task
	 * @param task the task to work on
	 */
	public TaskManager(Task task){

		if(task != null){
			setTask(task);
			setState(READY);
			currentAction = NO_CURRENT_ACTION;
		}
		else{
			throw new NullPointerException();
		}
	}


	/**
	 * Create a new task manager for the given task on a separate daemon or user  thread.
	 * @param task the task to work on
	 * @param daemon
	 * @param priority
	 */
	public TaskManager(Task task, boolean daemon, int priority){

		this(task);

		// The thread starts after this(task), so run() begins with READY and NO_CURRENT_ACTION.
		Thread thread = new Thread(this);
		thread.setDaemon(daemon);
		thread.setPriority(priority);
		thread.start();
	}


	/**
	 * Sets the current state of the TaskManager. This method is private so only the TaskManager
	 * controls its own state.
	 * @param newState int indicating the new value of state.
	 */
	private synchronized void setState(int newState){

		// Captured before the switch so the event can report the previous state.
		int oldState =getState();

		Log.getInstance().write(Log.DEBUG, "State changed from " +
			getStateName(oldState));

		switch(newState){
			case READY:
				state = READY;
				break;
			case WORKING:
				state = WORKING;
				break;
			case PAUSED:
				state = PAUSED;
				break;
			case DISPOSED:
				state = DISPOSED;
				break;
			default:
				state = READY;
				break;
		}

		Log.getInstance().write(Log.DEBUG, "State changed to " + getStateName(state));
		// The event carries newState as passed in, not the stored state. An unknown value, e.g. 3,
		// is stored as READY but reported as 3.
		notifyStateChange(newState, oldState);
	}

	/**
	 * Returns the current state of this TaskManager
	 * @return int state of the TaskManager
	 * @see #setState(int)
	 */
	public final int getState(){
		return state;
	}


	/**
	 * Returns the current action that the TaskManager is performing
	 * @return int the current action requested
	 */
	public final int getCurrentAction(){
		return currentAction;
	}

	/**
	 * Sets the Task the TaskManager performs work on
	 * @param task Task the TaskManager performs work on
	 */
	public void setTask(Task task){
		this.task = task;
	}


	/**
	 * Gets the Task the TaskManager performs work on
	 * @return Task
	 */
	public Task getTask(){
		return task;
	}


	/**
	 * Requests that the TaskManager should reset itself; returning itself to ready.
	 */
	public void requestReset(){
		requestAction(RESET);
	}


	/**
	 * Requests that the TaskManager should work.
	 */
	public void requestWork(){
		requestAction(WORK);
	}


	/**
	 * Requests that the TaskManager should pause
	 */
	public void requestPause(){
		requestAction(PAUSE);
	}


	/**
	 * Requests that the TaskManager should dispose itself.
	 */
	public void requestDispose(){
		requestAction(DISPOSE);
	}


	public boolean isReady(){
		return getState() == READY;
	}


	/**
	 * Returns true if TaskManager is currently carrying out work
	 * @return boolean indicating if TaskManager is working
	 */
	public boolean isWorking(){
		return getState() == WORKING;
	}


	/**
	 * Returns true if TaskManager has paused work
	 * @return boolean indicating whether TaskManager is paused
	 */
	public boolean isPaused(){
		return getState() == PAUSED;
	}


	/**
	 * Returns true if this TaskManager is disposed.
	 *
	 */
	public boolean isDisposed(){
		return getState() == DISPOSED;
	}


	/**
	 * Records the requested action for the run loop. Once DISPOSE has been requested,
	 * any other request throws an IllegalStateException.
	 * @param action the next action
	 * @see #WORK
	 * @see #PAUSE
	 * @see #DISPOSE
	 * @see #RESET
	 */
	private synchronized void requestAction(int action){

		// This read and the assignment below happen under the lock, so two concurrent requests
		// cannot interleave the check and the set.
		int current = getCurrentAction();

		//If a request has been made to set the current action to an invalid request
		if(( action & VALID_ACTION_REQUESTS ) < 0){
			throw new IllegalArgumentException("Illegal value for action request: " + action);
		}
		else if(action == DISPOSE){
			// DISPOSE is always accepted and is final: every later request throws. A running
			// work() slice still finishes before the loop sees it.
			currentAction = DISPOSE;
		}
		else if(current == DISPOSE){
			String actionName = getActionName(action);
			throw new IllegalStateException("Illegal request to " + actionName + ". Cannot " +
				actionName+ " when current requested action is DISPOSE");
		}
		else{
			currentAction = action;
		}
	}


	/**
	 * Executes the requested actions until disposal is requested.
	 */
	public void run(){

		while(getCurrentAction() != DISPOSE){

			if(getCurrentAction() == WORK){
			 
				// WORKING is set only on entry, so repeated work() slices do not fire a
				// state-change event each time.
				if(!isWorking()){
				 setState(WORKING);
				}

				// Runs without the lock, so requests made meanwhile are recorded and acted on
				// after this slice returns.
				task.work();

				//If the work is done or the task is invalid return to idle
				if(task.isCompleted() || !task.isValid()){
					// State and action are reset together under the lock, so no request can land
					// between the two assignments. A DISPOSE requested meanwhile is kept.
					synchronized(this){
						setState(READY);
						if(currentAction != DISPOSE){
							currentAction = NO_CURRENT_ACTION;
						}
					}
				}
			}
			else if(getCurrentAction() == PAUSE && getState() != PAUSED){
				// PAUSED is set once. Later passes with PAUSE do nothing until requestWork() or
				// requestReset() changes the action.
				setState(PAUSED);
			}
			else if(getCurrentAction() == RESET){

				// Reset is honoured from any state, including PAUSED and WORKING between slices.
				task.reset();
				synchronized(this){
					setState(READY);
					if(currentAction != DISPOSE){
						currentAction = NO_CURRENT_ACTION;
					}
				}
			}

			// Yields rather than sleeps, so the loop keeps polling the action even when idle.
			Thread.yield();
		}

		// Task cleanup runs on this manager's thread before DISPOSED is announced.
		task.dispose();
		setState(DISPOSED);
	}


	/**
	 * Converts the state codes into strings which confer in a very simple way what the 
	 * states mean. This makes debugging much easier.
	 * @param value the integer state code that is required
	 * @return String indicating the state STRING_CODE
	 */
	public static String getStateName(int value){

		String name = getName(value, STATE_STRING);

		return name.equals("INVALID") ? "INVALID_STATE" : name;
	}


	/**
	 * Converts the action codes into strings which confer in a very simple way what the
	 * action means. This makes debugging much easier.
	 * @param value the integer action code that is required
	 * @return String indicating the action STRING_CODE
	 */
	public static String getActionName(int value){

		String name = getName(value, ACTION_STRING);

		return name.equals("INVALID") ? "INVALID_ACTION" : name;
	}


	/**
	 * Maps a single-bit value to names[bit position]. Example: 4 -> 2 -> 1 -> 0 gives index 3, so
	 * names[2]. 6 -> 3 hits a set low bit with bits left, so index -1. 0 skips the loop, so index
	 * 0.
	 */
	private static String getName(int value, String[] names){

		String name = "INVALID";
		int index = 0;

		while(value != 0 && index != -1){

			//Only one bit can be set. Should be 2^index
			if(value == ( 1 ) || (( value & 1) != 1) ){
				value >>>= 1;
				index++;
			}
			else{
				index = -1;
			}
		}

		// Out-of-range indexes, such as -2 and -1 from the cases above or 5 and more from large
		// values, fall into the catch and give "INVALID".
		try{
			//Array is indexed from 0
			name = names[ index -1 ];
		}
		catch(ArrayIndexOutOfBoundsException e){
			name = "INVALID";
		}

		return name;
	}


	/**
	 * The Vector of listeners to state changes of this object
	 */
	private Vector stateChangeListeners = new Vector();

	/**
	 * Adds a listener to be notified of state changes of this TaskManager.
	 * @param listener the StateChangeListener to add
	 */
	public synchronized void addStateChangeListener(StateChangeListener listener){

		stateChangeListeners.addElement(listener);
	}


	/**
	 * Removes the given listener from this object's list of those notified of state changes.
	 * @param listener the StateChangeListener to remove
	 */
	public synchronized void removeStateChangeListener(StateChangeListener listener){

	  stateChangeListeners.removeElement(listener);
	}


	/**
	 * Sends a StateChangeEvent holding the new and old state to every registered listener.
	 * @param newState the state requested
	 * @param oldState the state before the change
	 */
	private synchronized void notifyStateChange(int newState, int oldState){

	  // Listeners run on the thread that changed the state, with this manager's lock held.
	  StateChangeEvent stateChangeEvent = new StateChangeEvent(this, newState, oldState);

	  //Deliver a notification
	  java.lang.Object[] stateChangeListeners = this.stateChangeListeners.toArray();
	  // Iterating over a copy lets a listener add or remove listeners during delivery without
	  // disturbing this loop.
	  for(int i = 0; i<stateChangeListeners.length; i++){
	    ((StateChangeListener)stateChangeListeners[i]).stateChange(stateChangeEvent);
	  }
	}
}
