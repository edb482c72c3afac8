package pts.pattern;

import java.util.Observable;

import pts.util.Log;

/**
 * A worker suitable for doing requested pieces of work for Observers in its own time whilst
 * the original process requesting that the work be done can carry on, oblivious. It is
 * implemented using the look of the Observer design pattern, hence the name, as its ancestor
 * class is an Observable child. The Observers are able to change the state of this worker by
 * request, and a correctly implemented worker responds to this by doing the requested work or
 * transiting to that state.
 *
 * This worker model is different to the Runnable model in one major way. After the work has
 * been done, it does not dispose itself. Instead, it goes back to a waiting state, waiting
 * for another request. It has a DISPOSED state which the observers can request thus
 * disposing it.
 *
 * In order for the worker to work, the following methods have to be called at some point by
 * an external Observer/caller<ol>
 * <li>requestInitialise()<br>
 * <li>requestWork();<br>
 * <li>requestDispose()</ol>
 *
 */
public abstract class ObservableWorker extends Observable implements Runnable{

	/**
	 * State constant
	 */
	public static final int NOT_INITIALISED = 0;
	/**
	 * State constant
	 */
	public static final int INITIALISE_REQUESTED = 1;
	/**
	 * State constant
	 */
	public static final int INITIALISING = 2;
	/**
	 * State constant
	 */
	public static final int ABORT_INITIALISE_REQUESTED = 3;
	/**
	 * State constant
	 */
	public static final int INITIALISED = 4;
	/**
	 * State constant
	 */
	public static final int WORK_REQUESTED = 5;
	/**
	 * State constant
	 */
	public static final int WORKING = 6;
	/**
	 * State constant
	 */
	public static final int PAUSE_REQUESTED = 7;
	/**
	 * State constant
	 */
	public static final int PAUSED = 8;
	/**
	 * State constant
	 */
	public static final int FINISHED_WORK = 9;
	/**
	 * State constant
	 */
	public static final int DISPOSE_REQUESTED = 10;
	/**
	 * State constant
	 */
	public static final int DISPOSED = 11;

	/**
	 * Constants which "name" the states.
	 */
	public static final String[] STATE_STRING = {
		"NOT_INITIALISED",
		"INITIALISE_REQUESTED",
		"INITIALISING",
		"ABORT_INITIALISE_REQUESTED",
		"INITIALISED",
		"WORK_REQUESTED",
		"WORKING",
		"PAUSE_REQUESTED",
		"PAUSED",
		"FINISHED_WORK",
		"DISPOSE_REQUESTED",
		"DISPOSED"
	};

	/**
	 * Flag indicating the state.
	 */
	private volatile int state = NOT_INITIALISED;

	/**
	 * Sets the default state.
	 */
	public ObservableWorker(){
		// setState() also notifies observers, but none can be registered yet during construction.
		setState( NOT_INITIALISED );
	}

	/**
	 * Sets the default state and
	 * starts the worker thread.
	 * @param daemon
	 * @param priority
	 */
	public ObservableWorker(boolean daemon, int priority){

		this();

		// The thread starts after this(), so run() first sees NOT_INITIALISED. It does nothing
		// until a request method changes the state.
		Thread thread = new Thread(this);
		thread.setDaemon(daemon);
		thread.setPriority(priority);
		thread.start();
	}


	/**
	 * Sets the current state of the worker, marks this object as changed and notifies
	 * any observers. An illegal value for the state sets NOT_INITIALISED.
	 * @param newState state indicating the new value of state.
	 */
	private synchronized void setState( int newState ){

		// getState() locks the same monitor, which is reentrant, so calling it here cannot
		// deadlock.
		Log.getInstance().write( Log.DEBUG, "State changed from " + getState() );

		// Any value outside 0..11, e.g. 12 or -1, is stored as NOT_INITIALISED. This keeps every
		// STATE_STRING[getState()] lookup in range.
		switch(newState){
		  case NOT_INITIALISED:
				state = NOT_INITIALISED;
				break;
			case INITIALISE_REQUESTED:
				state = INITIALISE_REQUESTED;
				break;
			case INITIALISING:
				state = INITIALISING;
				break;
			case ABORT_INITIALISE_REQUESTED:
				state = ABORT_INITIALISE_REQUESTED;
				break;
			case INITIALISED:
				state = INITIALISED;
				break;
			case WORK_REQUESTED:
				state = WORK_REQUESTED;
				break;
			case WORKING:
				state = WORKING;
				break;
			case PAUSE_REQUESTED:
				state = PAUSE_REQUESTED;
				break;
			case PAUSED:
				state = PAUSED;
				break;
			case FINISHED_WORK:
				state = FINISHED_WORK;
				break;
			case DISPOSE_REQUESTED:
				state = DISPOSE_REQUESTED;
				break;
			case DISPOSED:
				state = DISPOSED;
				break;
			default:
				state = NOT_INITIALISED;
				break;
		}

		Log.getInstance().write( Log.DEBUG, "State changed to " + getState() );
		// Observers are notified only after setChanged(). They run on the thread that changed the
		// state: the caller's thread for request methods, the worker thread for transitions inside
		// run().
		setChanged();
		notifyObservers();
	}


	/**
	 * Returns the current state of this worker object. Observers can
	 * call this method on the worker before calling another request...() method to see what
	 * states the worker can be transited into.
	 */
	public final synchronized int getState(){
		return state;
	}


	/**
	 * Requests that the worker initialise itself. This will
	 * cause the worker to enter the initialising state, and then transit to the
	 * initialised state when initialising is complete.
	 * @throws IllegalWorkerStateException this is thrown if the worker is in any state
	 * other than NOT_INITIALISED.
	 */
	public final synchronized void requestInitialise()
		throws IllegalWorkerStateException{

		if( getState() == NOT_INITIALISED ){
			setState( INITIALISE_REQUESTED );
		}
		else{
			throw new IllegalWorkerStateException("Cannot move from " +
				STATE_STRING[getState()] + " to " + "INITIALISE_REQUESTED");
		}
	}


	/**
	 * Requests that the worker should abort initialisation.
	 * @throws IllegalWorkerStateException this is thrown if the worker is in any states
	 * other than INITIALISE_REQUESTED or INITIALISING.
	 */
	public final synchronized void requestAbortInitialise()
		throws IllegalWorkerStateException{

		if( getState() == INITIALISE_REQUESTED || getState() == INITIALISING ){
			setState( ABORT_INITIALISE_REQUESTED );
		}
		else{
			throw new IllegalWorkerStateException("Cannot move from " +
				STATE_STRING[getState()] + " to " + "ABORT_INITIALISE_REQUEST");
		}
	}


	/**
	 * Asks the worker to do some work.
	 * @throws IllegalWorkerStateException this is thrown if the worker is in any states
	 * other than INITIALISED, PAUSED or PAUSE_REQUESTED. The last state is allowed so that
	 * a pending pause can be replaced by a work request without waiting for the pause.
	 */
	public final synchronized void requestWork()
		throws IllegalWorkerStateException{

		if( getState() == INITIALISED ||
		    getState() == PAUSED ||
				getState() == PAUSE_REQUESTED ){
			setState( WORK_REQUESTED );
		}
		else{
			throw new IllegalWorkerStateException("Cannot move from " +
				STATE_STRING[getState()] + " to " + "WORK_REQUESTED");
		}
	}


	/**
	 * Asks the worker to pause itself. It is possible to continue this worker by asking it
	 * to work again.
	 * @throws IllegalWorkerStateException this is thrown if the worker is in any states
	 * other than WORKING or WORK_REQUESTED. The last state is allowed so that a pending
	 * work request can be paused before the worker has picked it up.
	 */
	public final synchronized void requestPause()
		throws IllegalWorkerStateException{

		if( getState() == WORKING || getState() == WORK_REQUESTED ){
			setState( PAUSE_REQUESTED );
		}
		else{
			throw new IllegalWorkerStateException("Cannot move from " +
				STATE_STRING[getState()] + " to " + "PAUSE_REQUESTED");
		}
	}

	public final synchronized boolean isPauseRequested(){

		return getState() == PAUSE_REQUESTED;
	}

	public final synchronized boolean isAbortInitialiseRequested(){

		return getState() == ABORT_INITIALISE_REQUESTED;

	}

	/**
	 * Asks the worker to dispose itself. The run() loop ends once it sees this request
	 * and the worker then moves to the DISPOSED state.
	 * @throws IllegalWorkerStateException this is thrown if the worker is in any states
	 * other than NOT_INITIALISED, INITIALISED, PAUSED or FINISHED_WORK.
	 */
	public final synchronized void requestDispose()
	  throws IllegalWorkerStateException{

		// WORKING, WORK_REQUESTED and PAUSE_REQUESTED are refused. A busy worker must be paused,
		// and reach PAUSED, before it can be disposed.
		if( getState() == NOT_INITIALISED ||
			getState() == INITIALISED ||
			getState() == PAUSED ||
			getState() == FINISHED_WORK){
			setState( DISPOSE_REQUESTED );
		}
		else{
			throw new IllegalWorkerStateException("Cannot move from " +
				STATE_STRING[getState()] + " to " + "DISPOSE_REQUESTED");
		}
	}

	/**
	 * Resets the worker to a NOT_INITIALISED state ready for work to be done again, so
	 * that one worker can be reused.
	 */
	public final synchronized void reset()
	  throws IllegalWorkerStateException{

		// ABORT_INITIALISE_REQUESTED is accepted here, but run() overwrites the state when
		// initialise() returns. A later INITIALISED or NOT_INITIALISED can follow this reset.
		if(	getState() == NOT_INITIALISED ||
			getState() == ABORT_INITIALISE_REQUESTED ||
			getState() == INITIALISED ||
			getState() == PAUSED ||
			getState() == FINISHED_WORK){
			setState( NOT_INITIALISED );
		}
		else{
			throw new IllegalWorkerStateException("Cannot move from " +
				STATE_STRING[getState()] + " to " + "NOT_INITIALISED");
		}
	}

	/**
	 * This method is called by the run() method when it is ready to initialise itself. 
	 * It should be implemented to do anything that is necessary before work is requested.
	 * Initialising could, for instance, be used by a thread to fill a buffer before using
	 * work to operate on it. The method should return false if the 
	 * initialisation failed; an exception thrown here is passed to the Observers.
	 * In order for the ObservableWorker to be able to understand that it has been asked to
	 * abort initialisation, you can check for this by calling the isAbortInitialiseRequested()
	 * method. A recommended implementation strategy in this case would be to do some work 
	 * and check the value of isAbortInitialiseRequested() at points along the way which 
	 * are most suitable for aborting.
	 */
	public abstract boolean initialise()
		throws Exception;

	/**
	 * This is the method that does the work. It should return true when the work is
	 * finished and false when it stopped early, which leaves the worker PAUSED. In order
	 * for the ObservableWorker to be able to understand that it has been asked to pause
	 * work, you can check for this by calling the isPauseRequested() method. A recommended
	 * implementation strategy in this case would be to do some work and check the value of
	 * isPauseRequested() at points along the way which are most suitable for pausing.
	 */
	public abstract boolean work()
		throws Exception;


	/**
	 * The run method provides the control necessary for the ObservableWorker to work
	 * at the correct times.
	 */
	public final void run(){

		// This is a polling loop, so requests are seen on the next pass, up to about 20 ms later.
		while( getState() != DISPOSE_REQUESTED ){

			try{
				if( getState() == INITIALISE_REQUESTED ){
				  // INITIALISING is set before the call so that requestAbortInitialise() is
				  // accepted while initialise() runs. An abort requested since the check above is
				  // kept, and initialise() sees it.
				  synchronized( this ){
				    if( getState() == INITIALISE_REQUESTED ){
				      setState( INITIALISING );
				    }
				  }
				  // initialise() runs without the lock, so requests can change the state
				  // meanwhile. Its result then overwrites that state. An aborted initialise must
				  // return false to end in NOT_INITIALISED.
				  if( initialise() ){
				    setState( INITIALISED );
				  }
				  else{
				    setState( NOT_INITIALISED );
				  }
				}
				else if( getState() == WORK_REQUESTED ){
					// A pause requested since the check above is kept, and work() sees it.
					synchronized( this ){
						if( getState() == WORK_REQUESTED ){
							setState( WORKING );
						}
					}
					// A pause requested during work() is replaced by FINISHED_WORK or PAUSED.
					// work() must return false after seeing isPauseRequested() for the worker to
					// end PAUSED.
					if( work() ){
						setState( FINISHED_WORK );
					}
					else {
					  setState( PAUSED );
					}
				}
				else if( getState() == PAUSE_REQUESTED ){
				  // Reached when a pause arrives before the worker picked up a pending
				  // WORK_REQUESTED. A work request made since the check above is kept.
				  synchronized( this ){
				    if( getState() == PAUSE_REQUESTED ){
				      setState( PAUSED );
				    }
				  }
				}
			}
			catch( Exception e ){
			  // Any exception from initialise() or work() resets the worker to NOT_INITIALISED.
			  // Observers get two notifications: one with no argument from setState(), then one
			  // carrying the exception.
			  setState( NOT_INITIALISED );
			  setChanged();
				notifyObservers(e);
			}

			try{
				// The 20 ms sleep keeps the idle loop from spinning. An interrupt only ends the
				// sleep early and does not stop the loop.
				Thread.sleep( 20 );
			}
			catch( InterruptedException e ){}

		}

		// No request method accepts DISPOSED, so a disposed worker cannot be reused, and its
		// thread ends when run() returns.
		setState( DISPOSED );
	}
}
