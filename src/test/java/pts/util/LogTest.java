/*
 * Tests the shared Log singleton against a fresh temporary file in each test. Setup points the log
 * at that file, sets an application name and the ERROR level, then starts it; teardown stops the
 * log and deletes the file. Tests read the file back to check the header and the level filter.
 * They also check that a SERIOUS message is mailed over SMTP on local port 25, or that a failed
 * send is noted in the file.
 */
package pts.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogTest {

  /**
   * One instance is shared by every test, so setup must reconfigure it each time.
   */
  private final Log log = Log.getInstance();
  private File file;

  @Before
  public void startLog() throws IOException {
    file = File.createTempFile("log", ".txt");
    log.setFileName(file.getPath());
    log.setApplicationName("LogTest");
    log.setLogLevel(Log.ERROR);
    log.startLog();
  }

  @After
  public void stopLog() {
    log.stopLog();
    file.delete();
  }

  private String written() throws IOException {
    return new String(Files.readAllBytes(file.toPath()));
  }

  @Test
  public void writesAHeaderAndTheMessagesAtOrBelowItsLevel() throws IOException {
    log.write(Log.APPLICATION, "built");
    log.write(Log.WARNING, "odd");
    String written = written();
    assertTrue(written, written.contains("Log level: \t\tERROR\nLog for Application: \tLogTest\n"));
    // APPLICATION is written as level 2 and passes the ERROR filter, while WARNING is dropped.
    assertTrue(written, written.contains("(2): built"));
    assertFalse(written, written.contains("odd"));
  }

  @Test
  public void mailsSeriousMessagesThroughLocalSmtp() throws Exception {
    // StringBuffer is synchronized, since the listener thread appends while the test thread reads
    // after join.
    StringBuffer received = new StringBuffer();
    // Binding port 25 fails if the port is taken or needs privileges, and the test then errors.
    try (ServerSocket server = new ServerSocket(25)) {
      // A minimal SMTP server: it greets with 220, replies 250, answers DATA with 354 and takes
      // body lines silently up to a lone ".", answers QUIT with 221, and records every line.
      Thread listener = new Thread(() -> {
        try (Socket socket = server.accept()) {
          BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
          PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
          out.print("220 ready\r\n");
          out.flush();
          boolean data = false;
          for (String line; (line = in.readLine()) != null;) {
            received.append(line).append('\n');
            String reply = "250 ok";
            if (data) {
              if (!line.equals("."))
                continue;
              data = false;
            } else if (line.toUpperCase().startsWith("DATA")) {
              data = true;
              reply = "354 go on";
            } else if (line.toUpperCase().startsWith("QUIT")) {
              reply = "221 bye";
            }
            out.print(reply + "\r\n");
            out.flush();
          }
        } catch (IOException e) {
        }
      });
      listener.start();
      log.write(Log.SERIOUS, "servers stopping");
      // Waits ten seconds at most, so a slow send leaves a partial transcript.
      listener.join(10000);
    }
    assertTrue(received.toString(), received.toString().toLowerCase().contains("rcpt to: <root>"));
    assertTrue(received.toString(), received.toString().contains("\nservers stopping\n"));
    assertFalse(written(), written().contains("COULD NOT SEND"));
  }

  @Test
  public void logsAMailThatCannotBeSent() throws IOException {
    // With nothing accepting on port 25, the message and a level-3 failure note both land in the
    // file.
    log.write(Log.SERIOUS, "servers stopping");
    String written = written();
    assertTrue(written, written.contains("(1): servers stopping"));
    assertTrue(written, written.contains("(3): pts.util.Log : COULD NOT SEND EMAIL NOTIFICATION"));
  }
}
