/*
 * Checked exception that ObservableWorker's request methods throw when the current state forbids
 * the requested transition.
 */
package pts.pattern;

public class IllegalWorkerStateException extends Exception{

  public IllegalWorkerStateException(){
    super();
  }

  /**
   * ObservableWorker passes a message naming the current and requested states.
   */
  public IllegalWorkerStateException( String message ){
    super( message );
  }
}
