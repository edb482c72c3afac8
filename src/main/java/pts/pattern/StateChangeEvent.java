package pts.pattern;

import java.util.EventObject;

/**
 * State change of a TaskManager: the source is that manager, and the new and old states are fixed
 * at construction.
 */
public class StateChangeEvent extends EventObject 
{
    int newState;
    int oldState;


    private StateChangeEvent(TaskManager source)
    {
        super( source );
    }


    public StateChangeEvent(
        TaskManager source, 
        int newState, 
        int oldState )
    {
        this( source );
        this.newState = newState;
        this.oldState = oldState;
    }

    public int getNewState()
    {
        return this.newState;
    }


}
