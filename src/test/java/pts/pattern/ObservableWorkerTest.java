/*
 * Drives an ObservableWorker subclass through its request methods and checks the notifications its
 * observers receive, the transitions it refuses and how a failed initialisation ends. observed
 * registers an observer that records the argument when one is passed, such as an exception, and
 * otherwise the name of the worker's state. await and Await.until poll getState because requests
 * are carried out apart from the calling thread, so each test waits for a state before making the
 * next request.
 */
package pts.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static pts.pattern.ObservableWorker.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import pts.Await;

public class ObservableWorkerTest {

  /** Works until a pause is requested when asked to hold; fails or refuses to initialise on demand. */
  static class Worker extends ObservableWorker {
    volatile boolean initialises = true, holds;
    volatile Exception failure;
    volatile int works;

    Worker() {
    }

    Worker(boolean daemon, int priority) {
      super(daemon, priority);
    }

    public boolean initialise() throws Exception {
      if (failure != null)
        throw failure;
      return initialises;
    }

    public boolean work() throws Exception {
      works++;
      // While holds is set, work keeps looping until a pause is requested and then returns false;
      // the pause test depends on this to hold the worker in WORKING.
      while (holds) {
        if (isPauseRequested())
          return false;
        Thread.sleep(1);
      }
      return true;
    }
  }

  private final List<Object> seen = Collections.synchronizedList(new ArrayList<Object>());
  private Worker worker;

  private Worker observed(Worker worker) {
    this.worker = worker;
    // getState is read inside the observer, so the recorded name is the state when the
    // notification is handled.
    worker.addObserver((source, arg) -> seen.add(arg != null ? arg : STATE_STRING[worker.getState()]));
    return worker;
  }

  private void await(int state) {
    Await.until(STATE_STRING[state], () -> worker.getState() == state);
  }

  interface Request {
    void run() throws IllegalWorkerStateException;
  }

  private void refused(String transition, Request request) {
    try {
      request.run();
      fail(transition + " accepted");
    } catch (IllegalWorkerStateException e) {
      assertEquals("Cannot move from " + transition, e.getMessage());
    }
  }

  @After
  public void dispose() throws Exception {
    // Workers already disposed or being disposed are skipped; every other worker is asked to
    // dispose so it does not outlive the test.
    if (worker.getState() != DISPOSED && worker.getState() != DISPOSE_REQUESTED)
      worker.requestDispose();
  }

  @Test
  public void runsRequestsOnItsOwnThreadAndNotifiesEveryState() throws Exception {
    observed(new Worker(true, Thread.NORM_PRIORITY)).requestInitialise();
    await(INITIALISED);
    worker.requestWork();
    await(FINISHED_WORK);
    worker.requestDispose();
    await(DISPOSED);
    assertEquals("[INITIALISE_REQUESTED, INITIALISING, INITIALISED, WORK_REQUESTED, WORKING, "
        + "FINISHED_WORK, DISPOSE_REQUESTED, DISPOSED]", seen.toString());
  }

  @Test
  public void pausesAndResumesWork() throws Exception {
    observed(new Worker(true, Thread.NORM_PRIORITY)).holds = true;
    worker.requestInitialise();
    await(INITIALISED);
    worker.requestWork();
    await(WORKING);
    // Dispose and reset are both refused while the worker is WORKING, so a pause has to come
    // first.
    refused("WORKING to DISPOSE_REQUESTED", worker::requestDispose);
    refused("WORKING to NOT_INITIALISED", worker::reset);
    worker.requestPause();
    await(PAUSED);
    worker.holds = false;
    worker.requestWork();
    await(FINISHED_WORK);
    // works counts both calls to work: the one ended by the pause and the one resumed after holds
    // was cleared.
    assertEquals(2, worker.works);
    worker.reset();
    await(NOT_INITIALISED);
  }

  @Test
  public void refusesTransitionsFromTheWrongState() throws Exception {
    // This worker is never initialised, so the refusals and the abort below are seen only through
    // the exceptions, the flag and the notifications.
    observed(new Worker());
    refused("NOT_INITIALISED to WORK_REQUESTED", worker::requestWork);
    refused("NOT_INITIALISED to PAUSE_REQUESTED", worker::requestPause);
    refused("NOT_INITIALISED to ABORT_INITIALISE_REQUEST", worker::requestAbortInitialise);
    worker.requestInitialise();
    refused("INITIALISE_REQUESTED to INITIALISE_REQUESTED", worker::requestInitialise);
    worker.requestAbortInitialise();
    assertEquals(true, worker.isAbortInitialiseRequested());
    worker.reset();
    assertEquals("[INITIALISE_REQUESTED, ABORT_INITIALISE_REQUESTED, NOT_INITIALISED]", seen.toString());
  }

  @Test
  public void failedInitialisationReturnsToNotInitialisedAndHandsOnExceptions() throws Exception {
    observed(new Worker(true, Thread.NORM_PRIORITY)).initialises = false;
    worker.requestInitialise();
    // Three notifications are expected: the request, INITIALISING and the return to
    // NOT_INITIALISED once initialise gives false.
    Await.until("the refusal", () -> seen.size() == 3);
    assertEquals("[INITIALISE_REQUESTED, INITIALISING, NOT_INITIALISED]", seen.toString());

    Exception failure = new Exception("no input");
    worker.failure = failure;
    worker.requestInitialise();
    Await.until("the exception", () -> seen.contains(failure));
    assertEquals(NOT_INITIALISED, worker.getState());
    // The thrown exception reaches the observers as the argument of the last notification, while
    // the state falls back to NOT_INITIALISED.
    assertSame(failure, seen.get(seen.size() - 1));
  }
}
