package pts.sitegenerator;

import java.util.EventListener;

/**
 * Receives progress events, called synchronously on whichever thread runs initialise or work.
 */
public interface SiteGeneratorListener extends EventListener {

    /**
     * Invoked when a progress update event has occurred.
     */
    public void progressUpdate( SiteGeneratorProgressEvent e );

}
