package pts.pattern;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class provides a "Pool" of Poolable Objects, which can be used for any reason
 * that is necessary. By default, pools are initialised with 0 Poolable objects and
 * grow on demand to a maximum of 5. These are provided by the getPoolable() 
 * method when called by user code. When the user has finished with an object, it
 * can be returned to the pool for re-use or closed. The user must specify what a
 * Poolable object is by implementing getNewPoolable().
 *
 */

public abstract class Pool{


  /**
   * Maximum number of Poolables held by this Pool.
   */
  private int maxPoolSize = 5;


  /**
   * Initial pool size to begin with at initialisation. By default, this is zero
   * to avoid making too many objects that may not be used.
   */
  private int initialPoolSize = 0;


  /**
   * Poolables ready to be handed out, and Poolables currently handed out.
   */
  ArrayList availableResources = new ArrayList();
  ArrayList unavailableResources = new ArrayList();


  /**
   * Creates up to getInitialPoolSize() Poolables, capped by the maximum. Null or invalid ones from
   * getNewPoolable() are dropped, so fewer may be added.
   */
  public synchronized void initPool(){

    this.addNewPoolables( this.getInitialPoolSize() );
  }

  /**
   * Changes the maximum number of Poolables this Pool will have.
   */
  public void setMaxPoolSize( int maxPoolSize ){
    this.maxPoolSize = maxPoolSize;
  }

  /**
   * Returns the maximum number of objects this Pool will Pool. Default is 5.
   */
  public int getMaxPoolSize(){
    return maxPoolSize;
  }

  /**
   * Sets the initial size of this Pool
   */
  public void setInitialPoolSize( int poolSize ){
    this.initialPoolSize = poolSize;
  }


  /**
   * Gets the initial pool size of this Pool
   */
  public int getInitialPoolSize(){
    return this.initialPoolSize;
  }


  /**
   * Returns the number of objects that this pool is currently Pooling.
   */
  public synchronized int getPoolSize(){
    return availableResources.size() + unavailableResources.size();
  }

  /**
   * Returns the number of objects that are available in this Pool
   */
  public synchronized int getAvailablePoolSize(){
    return this.availableResources.size();
  }

  /**
   * Returns the number of objects that are unavailable in this pool.
   */
  public synchronized int getUnavailablePoolSize(){
    return this.unavailableResources.size();
  }


  /**
   * Closes every Poolable held by this Pool, whether available or handed out.
   */
  public synchronized void close(){

    // Closing does not empty either list, so getPoolSize() is unchanged afterwards.
    Iterator iter = availableResources.iterator();
    while( iter != null && iter.hasNext() ){
      ((Poolable)iter.next()).close();
    }
    iter = unavailableResources.iterator();
    while( iter != null && iter.hasNext() ){
      ((Poolable)iter.next()).close();
    }
  }


  protected void finalize()
  throws Throwable{

    // Runs at garbage collection and also closes Poolables still handed out.
    close();
    super.finalize();
  }

  /**
   * Must be implemented by Pool providers to create a new Poolable. Called
   * whenever the Pool needs to add Poolables, including from initPool().
   */
  protected abstract Poolable getNewPoolable();



  /**
   * Returns a valid Poolable object from this Pool. If none is available and the
   * pool size is less than getMaxPoolSize(), a new Poolable is added and returned.
   * If no Poolable can be got, null is returned.
   */
  public synchronized Poolable getPoolable(){

    Poolable poolable = null;

    //See if there is an available Poolable to return
    poolable = this.getAvailablePoolable();

    //If the Pool is willing to take some more, add one
    if( poolable == null && getPoolSize() < getMaxPoolSize() ){
      this.addNewPoolables( 1 );
      // addNewPoolables() may add nothing if the new Poolable is null or invalid; null is then
      // returned.
      poolable = this.getAvailablePoolable();
    }

    return poolable;
  }


  /**
   * Returns a Poolable after use. If it is still valid and the Pool has room, it is made
   * available again; otherwise it is closed and no longer pooled.
   */
  public synchronized void returnPoolable( Poolable poolable ){

    if( poolable != null ){

      // It is removed before the size check, so the returned Poolable does not count against the
      // maximum. Example: maximum 5 with 5 out leaves 4, so it goes back. If the maximum was
      // lowered to 3, 4 >= 3 and it is closed.
      this.unavailableResources.remove( poolable );

      if( !poolable.isValid() || this.getPoolSize() >= this.getMaxPoolSize() ){
        poolable.close();
        poolable = null;
      }
      else{
        //Put back into the available resources
        this.availableResources.add( poolable );
      }
    }
  }


  /**
   * Adds up to the given number of new valid Poolables to the available ones, without
   * exceeding the maximum pool size.
   */
  protected void addNewPoolables( int newPoolables ){

    Poolable pooled;

    // The size is rechecked on every pass, so the maximum is never exceeded. A rejected candidate
    // still uses up one of the count: asking for 3 when one comes back null adds 2.
    for( int i=0; i<newPoolables && ( this.getPoolSize() < this.getMaxPoolSize() ); i++ ){
      pooled = this.getNewPoolable();
      if( pooled != null && pooled.isValid() ){
        availableResources.add( pooled );
      }
    }
  }


  /**
   * Gets a Poolable object from the available resources collection and updates the
   * status of this object, including placing it in the unavailableResources collection.
   * If there are no available Poolable objects in this pool, then this method will return
   * null. For every invalid object that is found, this method will close it.
   */
  private Poolable getAvailablePoolable(){

    Poolable poolable = null;

    //Take the first valid Poolable, discarding invalid ones on the way
    Iterator iter = availableResources.iterator();
    while( iter != null && iter.hasNext() ){
      poolable = (Poolable)iter.next();
      //Add in valid Poolable
      if( poolable.isValid() ){
        this.unavailableResources.add( poolable );
        // Removing through the list, not the iterator, is allowed only because the loop breaks at
        // once and the iterator is not used again.
        this.availableResources.remove( poolable );
        break;
      }
      //Discard invalid Poolable
      else{
        poolable.close();
        // The iterator's own remove() is needed here because iteration continues. A direct list
        // removal would make the next next() throw ConcurrentModificationException.
        iter.remove();
        // Cleared so that a list holding only invalid Poolables ends with null being returned.
        poolable = null;
      }
    }// /while more Poolables left
    return poolable;
  }
}
