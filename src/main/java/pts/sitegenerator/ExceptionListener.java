package pts.sitegenerator;

import java.util.EventListener;

/**
 * Receives the exceptions that SiteGenerator catches during initialise or work instead of throwing
 * them.
 */
public interface ExceptionListener extends EventListener {

    /**
     * Invoked when an exception has been raised.
     */
    public void exceptionRaised( ExceptionEvent e );

}
