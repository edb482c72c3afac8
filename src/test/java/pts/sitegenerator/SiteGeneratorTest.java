/*
 * Checks SiteGenerator both through its command line and as a task worked one call at a time,
 * against a Site made fresh in a temporary folder for each test. The main helper passes the four
 * required arguments, source, destination, template and the tag @@, followed by any options. The
 * tests compare the pages written, the log file and the messages of refused settings with the
 * constants the generator defines.
 */
package pts.sitegenerator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static pts.sitegenerator.SiteGenerator.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SiteGeneratorTest {

  /** Under the working directory, so that the command line is given relative paths. */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder(new File("."));

  private Site site;

  @Before
  public void makeSite() throws IOException {
    site = new Site(folder.getRoot());
  }

  private void main(String... options) throws IOException {
    String[] args = new String[4 + options.length];
    args[0] = site.frags.getPath();
    args[1] = site.pages.getPath();
    args[2] = site.template.getPath();
    args[3] = "@@";
    System.arraycopy(options, 0, args, 4, options.length);
    SiteGenerator.main(args);
  }

  private static String log() throws IOException {
    return Site.read(new File("SiteGenerator.log"));
  }

  @Test
  public void commandLineLinksEachFragmentIntoAPage() throws IOException {
    main();
    assertArrayEquals(new String[] {"about.jsp", "index.jsp"}, site.built());
    // Only the first @@ in the template is replaced, here by a link relative to the page;
    // about.en.frag gives the page about.jsp, dropping everything after the first dot.
    assertEquals("<p>../frags/index.frag</p>\n<i>@@</i>\n", site.page("index.jsp"));
    assertEquals("<p>../frags/about.en.frag</p>\n<i>@@</i>\n", site.page("about.jsp"));
  }

  @Test
  public void commandLineTakesTheSeparatorAndFileTypes() throws IOException {
    main("dos", "filename", "txt", "html");
    // With filename linking and txt as the fragment type only notes.txt is used, its page takes
    // the html type, and dos makes the link use backslashes.
    assertArrayEquals(new String[] {"notes.html"}, site.built());
    assertEquals("<p>..\\frags\\notes.txt</p>\n<i>@@</i>\n", site.page("notes.html"));
  }

  @Test
  public void commandLineInsertsTheFragmentText() throws IOException {
    main("unix", "text");
    assertEquals("<p>Welcome\n</p>\n<i>@@</i>\n", site.page("index.jsp"));
  }

  @Test
  public void commandLinePrintsTheUsageForFewerThanFourArguments() throws IOException {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try {
      // Three arguments are fewer than the four required, so only the usage is printed and no page
      // is built.
      SiteGenerator.main(new String[] {site.frags.getPath(), site.pages.getPath(), "@@"});
    } finally {
      System.setOut(out);
    }
    assertTrue(printed.toString(), printed.toString().contains("Usage:"));
    assertEquals(0, site.built().length);
  }

  @Test
  public void commandLineLogsABadArgumentAndEnds() throws IOException {
    // the seventh argument is also the log level
    main("mac", "filename", "5");
    // mac is not a known separator, so the setter's message is logged as an unexpected error and
    // no page is written.
    assertTrue(log(), log().contains("Unexpected Error: Invalid type of file separator specified"));
    assertEquals(0, site.built().length);
  }

  @Test(timeout = 20000)
  public void commandLineEndsWhenTheTagIsMissing() throws IOException {
    Site.write(site.template, "<p>no tag</p>\n");
    main();
    // Splitting on the message counts how often it occurs; exactly one shows the missing tag is
    // logged once and the run ends instead of repeating.
    assertEquals(1, log().split(TAG_NOT_FOUND_ERROR_MESSAGE, -1).length - 1);
    assertEquals(0, site.built().length);
  }

  interface Setter {
    void set() throws IOException;
  }

  private static void refused(String message, Setter setter) {
    try {
      setter.set();
      fail(message + " not raised");
    } catch (IOException e) {
      assertEquals(message, e.getMessage());
    }
  }

  @Test
  public void settersRefuseInvalidValues() {
    SiteGenerator sg = new SiteGenerator();
    // A file where a directory is expected and a directory where a file is expected are each
    // refused with the generator's message.
    String file = site.template.getPath(), directory = site.frags.getPath();
    refused(SOURCE_DIRECTORY_ERROR_MESSAGE, () -> sg.setSource(file));
    refused(DESTINATION_DIRECTORY_ERROR_MESSAGE, () -> sg.setDestination(file));
    refused(TEMPLATE_FILE_ERROR_MESSAGE, () -> sg.setTemplate(directory));
    refused(TAG_INVALID_ERROR_MESSAGE, () -> sg.setTag(""));
    // The setter refuses unix even though the command line accepts unix as its separator option.
    refused("Invalid type of file separator specified", () -> sg.setOutputFileSeparator("unix"));
    refused("Invalid type of page generation method specified", () -> sg.setGenerationMethod(3));
  }

  @Test
  public void workInitialisesThenWritesOnePagePerCallAndReportsProgress() throws IOException {
    SiteGenerator sg = new SiteGenerator(site.frags.getPath(), site.pages.getPath(),
        site.template.getPath(), "@@");
    List<String> progress = new ArrayList<String>();
    sg.addSiteGeneratorListener(e -> progress.add(e.getProcessedFiles() + "/" + e.getTotalFiles()));
    // The first call only initialises, writing no page; each later call writes one page, so the
    // two fragments need three calls to complete.
    sg.work();
    assertTrue(sg.isInitialised());
    assertEquals(0, site.built().length);
    sg.work();
    assertFalse(sg.isCompleted());
    sg.work();
    assertTrue(sg.isCompleted());
    assertEquals(2, site.built().length);
    assertEquals("[0/1, 1/2]", progress.toString());
  }

  @Test
  public void aMissingTagReachesTheExceptionListenersAndInvalidatesTheTask() throws IOException {
    Site.write(site.template, "<p>no tag</p>\n");
    SiteGenerator sg = new SiteGenerator(site.frags.getPath(), site.pages.getPath(),
        site.template.getPath(), "@@");
    List<Exception> raised = new ArrayList<Exception>();
    sg.addExceptionListener(e -> raised.add(e.getException()));
    // With no tag in the template, the first call hands a TagNotFoundException to the exception
    // listeners and marks the task invalid.
    sg.work();
    assertFalse(sg.isValid());
    assertTrue(raised.get(0) instanceof TagNotFoundException);
    assertEquals(TAG_NOT_FOUND_ERROR_MESSAGE, raised.get(0).getMessage());

    Site.write(site.template, "<p>@@</p>\n");
    // Once the template holds the tag again, reset lets the same generator be worked to
    // completion.
    sg.reset();
    while (!sg.isCompleted())
      sg.work();
    assertEquals("<p>../frags/index.frag</p>\n", site.page("index.jsp"));
  }

  @Test
  public void noFragmentsCompletesAtOnce() throws IOException {
    // The empty destination doubles as the source, so there are no fragments and the first call
    // completes the task.
    SiteGenerator sg = new SiteGenerator(site.pages.getPath(), site.pages.getPath(),
        site.template.getPath(), "@@");
    sg.work();
    assertTrue(sg.isCompleted());
  }
}
