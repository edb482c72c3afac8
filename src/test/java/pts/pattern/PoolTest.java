/*
 * Checks Pool's lending through ConnectionPool, whose getNewPoolable records each Connection it
 * makes so the tests can inspect, invalidate and count closes on them. The pool grows on request
 * up to its maximum, lends a returned connection again, closes and drops invalid ones when lent or
 * returned, and closes every connection it made when closed.
 */
package pts.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PoolTest {

  static class Connection implements Poolable {
    boolean valid = true;
    int closes;

    public boolean open() {
      return true;
    }

    public boolean close() {
      closes++;
      return true;
    }

    public boolean isValid() {
      return valid;
    }
  }

  /** Hands out Connections, every one it makes invalid while makeInvalid is set. */
  static class ConnectionPool extends Pool {
    final List<Connection> made = new ArrayList<Connection>();
    boolean makeInvalid;

    protected Poolable getNewPoolable() {
      Connection connection = new Connection();
      connection.valid = !makeInvalid;
      made.add(connection);
      return connection;
    }
  }

  private final ConnectionPool pool = new ConnectionPool();

  @Test
  public void growsOnDemandUpToTheMaximumAndTakesPoolablesBack() {
    pool.setMaxPoolSize(2);
    Poolable first = pool.getPoolable();
    Poolable second = pool.getPoolable();
    assertNotSame(first, second);
    // With two lent and a maximum of two, a third request returns null instead of making another.
    assertNull(pool.getPoolable());
    assertEquals(2, pool.getPoolSize());

    pool.returnPoolable(first);
    assertEquals(1, pool.getAvailablePoolSize());
    assertSame(first, pool.getPoolable());
    // Only two connections were ever made: the returned one was lent again rather than replaced.
    assertEquals(2, pool.made.size());
  }

  @Test
  public void dropsInvalidPoolables() {
    pool.setInitialPoolSize(2);
    pool.initPool();
    // Invalidating the first idle connection makes getPoolable close it once, drop it and lend the
    // second, leaving a pool size of 1.
    pool.made.get(0).valid = false;
    assertSame(pool.made.get(1), pool.getPoolable());
    assertEquals(1, pool.made.get(0).closes);
    assertEquals(1, pool.getPoolSize());

    Connection handedOut = pool.made.get(1);
    handedOut.valid = false;
    pool.returnPoolable(handedOut);
    assertEquals(1, handedOut.closes);
    assertEquals(0, pool.getPoolSize());

    pool.makeInvalid = true;
    // With makeInvalid set, every connection initPool makes is invalid and dropped, so the pool
    // stays empty and has nothing to lend.
    pool.initPool();
    assertEquals(0, pool.getPoolSize());
    assertNull(pool.getPoolable());
  }

  @Test
  public void closesEveryPoolable() {
    pool.setInitialPoolSize(2);
    pool.initPool();
    pool.getPoolable();
    pool.close();
    for (Connection connection : pool.made)
      assertEquals(1, connection.closes);
  }
}
