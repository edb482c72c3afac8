package pts.pattern;

/**
 * This interface is to be implemented by classes which are intended to be held by
 * pts.pattern.Pool objects. isValid() tells whether the Poolable can still be used;
 * the Pool closes and discards Poolables which are no longer valid.
 *
 */
public interface Poolable extends Validatable{

  /**
   * Opens this Poolable for use.
   */
  public boolean open();

  /**
   * Closes this Poolable.
   */
  public boolean close();


  /**
   * Pool checks this when creating, handing out and taking back a Poolable. False makes the Pool
   * close and drop it.
   */
  public boolean isValid();
}
