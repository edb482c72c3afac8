/*
 * Polls the condition every 5 milliseconds until it holds, failing the calling test once 10
 * seconds have passed; an interrupted sleep is rethrown as an unchecked exception.
 */
package pts;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

/**
 * Waits for what the program's own threads do.
 */
public class Await {

  public static void until(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        fail("timed out waiting for " + what);
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
