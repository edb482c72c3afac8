/*
 * Runs CountingTask instances under a TaskManager and checks the state changes its listeners hear
 * of, how work ends, pauses, resets and disposal, and the names given to state and action bits.
 * start creates a daemon manager and a listener that checks the event source and records each
 * change as old>new. awaitIdle polls until the manager has no current action, which is how each
 * test knows a request has been carried out.
 */
package pts.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static pts.pattern.TaskManager.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import pts.Await;

public class TaskManagerTest {

  /** Completes, or turns invalid, after a given number of slices; 0 never ends. */
  static class CountingTask extends AbstractTask {
    volatile int slices, endAfter, disposed;
    boolean endInvalid;

    CountingTask(int endAfter, boolean endInvalid) {
      this.endAfter = endAfter;
      this.endInvalid = endInvalid;
    }

    public void work() {
      // slices is incremented before the comparison, so with endAfter 3 the third call ends the
      // task; with 0 the count never matches and the task runs until paused, reset or disposed.
      if (++slices == endAfter) {
        if (endInvalid)
          valid = false;
        else
          completed = true;
      }
    }

    public void dispose() {
      disposed++;
    }

    public void reset() {
      super.reset();
      slices = 0;
    }
  }

  private TaskManager manager;
  private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

  private TaskManager start(CountingTask task) {
    manager = new TaskManager(task, true, Thread.NORM_PRIORITY);
    manager.addStateChangeListener(new StateChangeListener() {
      public void stateChange(StateChangeEvent event) {
        assertSame(manager, event.getSource());
        events.add(getStateName(event.oldState) + ">" + getStateName(event.getNewState()));
      }
    });
    return manager;
  }

  private void awaitIdle() {
    Await.until("the manager to finish", () -> manager.getCurrentAction() == NO_CURRENT_ACTION);
  }

  @After
  public void dispose() {
    if (manager != null)
      manager.requestDispose();
  }

  @Test
  public void worksUntilCompletedOrInvalid() {
    CountingTask task = new CountingTask(3, false);
    start(task).requestWork();
    awaitIdle();
    assertEquals(3, task.slices);
    assertEquals("[READY>WORKING, WORKING>READY]", events.toString());

    CountingTask invalid = new CountingTask(2, true);
    // The same manager takes a new task; one that turns invalid after 2 slices also leaves the
    // manager READY.
    manager.setTask(invalid);
    manager.requestWork();
    awaitIdle();
    assertEquals(2, invalid.slices);
    assertEquals(READY, manager.getState());
  }

  @Test
  public void pausesResumesAndResets() throws Exception {
    CountingTask task = new CountingTask(0, false);
    start(task).requestWork();
    Await.until("work", () -> task.slices > 0);
    manager.requestPause();
    Await.until("the pause", manager::isPaused);
    int slices = task.slices;
    // Sleeping 50 ms and then finding the slice count unchanged shows no work runs while paused.
    Thread.sleep(50);
    assertEquals(slices, task.slices);

    manager.requestWork();
    Await.until("work again", () -> task.slices > slices);
    manager.requestReset();
    awaitIdle();
    // slices back at 0 shows that the reset reached the task's own reset, which clears the count.
    assertEquals(0, task.slices);
    assertEquals("[READY>WORKING, WORKING>PAUSED, PAUSED>WORKING, WORKING>READY]", events.toString());
  }

  @Test
  public void disposesTheTaskAndRefusesLaterRequests() {
    CountingTask task = new CountingTask(0, false);
    start(task).requestDispose();
    Await.until("disposal", manager::isDisposed);
    assertEquals(1, task.disposed);
    try {
      manager.requestWork();
      fail("work accepted after disposal");
    } catch (IllegalStateException e) {
      assertEquals("Illegal request to WORK. Cannot WORK when current requested action is DISPOSE",
          e.getMessage());
    }
  }

  @Test
  public void keepsADisposeRequestedDuringTheLastSliceOrAReset() {
    CountingTask last = new CountingTask(1, false);
    // Disposal is requested as soon as work starts; with a single slice the work ends first, and
    // the pending disposal must still follow, seen as READY>DISPOSED.
    start(last).addStateChangeListener(event -> {
      if (event.getNewState() == WORKING)
        manager.requestDispose();
    });
    manager.requestWork();
    Await.until("disposal after the last slice", () -> events.contains("READY>DISPOSED"));
    assertEquals(1, last.disposed);

    CountingTask reset = new CountingTask(0, false);
    // Here any state change requests disposal, so the request arrives while the reset is in
    // progress and must still dispose the task once.
    start(reset).addStateChangeListener(event -> manager.requestDispose());
    manager.requestReset();
    Await.until("disposal after the reset", manager::isDisposed);
    assertEquals(1, reset.disposed);
  }

  @Test
  public void namesStatesAndActionsBySingleBits() {
    assertEquals("READY", getStateName(READY));
    assertEquals("DISPOSED", getStateName(DISPOSED));
    assertEquals("RESET", getActionName(RESET));
    assertEquals("INVALID_STATE", getStateName(0));
    // Only single state bits have names: zero, a combination of two states and an action bit all
    // give INVALID_STATE.
    assertEquals("INVALID_STATE", getStateName(WORKING | PAUSED));
    assertEquals("INVALID_STATE", getStateName(RESET));
    assertEquals("INVALID_ACTION", getActionName(1 << 5));
  }
}
