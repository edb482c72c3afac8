package pts.sitegenerator;

import java.util.EventObject;

/**
 * Event carrying an exception that a SiteGenerator caught instead of throwing; the source is that
 * generator, and the exception is fixed at construction.
 */
public class ExceptionEvent extends EventObject 
{

    Exception exception;

    /**
     * You obviously cannot create an instance of this class without
     * providing a suitable source object.
     */
    private ExceptionEvent( Object source )
    {
        super( source );
    }

    /**
    * This is the only constructor that is expected to be used.
    *
    * @param source Identifies the originator of the event.
    * @param exception The exception that is associated with 
    *                  this event.
    */
    public ExceptionEvent( Object source, Exception exception )
    {
        this( source );
        this.exception = exception;
    }

    /**
    * Exception of the event.
    */
    public Exception getException()
    {
        return exception;
    }

}
