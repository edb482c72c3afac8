package pts.pattern;

import java.util.EventListener;

/**
 * This interface is to be implemented by classes which are to be fired StateChangeEvents.
 *
 */
public interface StateChangeListener extends EventListener{


  /**
   * This method is called when a StateChangeEvent has occurred. It simply passes the StateChangeEvent
   * object to the method.
   */
  public void stateChange( StateChangeEvent stateChangeEvent );
}
