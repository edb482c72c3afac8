package pts.pattern;

/**
 * Implemented by Task and Poolable. TaskManager stops working a task that reports false, and Pool
 * closes and drops such a Poolable.
 */
public interface Validatable{

	/**
	 * Return true whenever valid
	 */
  public boolean isValid();
}
