/*
 * Drives the site generator's window through its runner as a user would, filling fields and
 * clicking buttons and menu items on the event thread, while a DialogCloser answers each modal
 * dialog and keeps its texts for the assertions. Each test begins with no properties file, a
 * started log and a fresh Site; start repeats main's set-up steps, and build and awaitBuild wait
 * until the runner's task manager has no current action. tearDown disposes the task manager and
 * every window before stopping the closer, and deletes the properties so the next test starts from
 * defaults.
 */
package pts.sitegenerator.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pts.sitegenerator.gui.DialogCloser.find;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import pts.Await;
import pts.pattern.TaskManager;
import pts.sitegenerator.ExceptionEvent;
import pts.sitegenerator.SiteGenerator;
import pts.sitegenerator.Site;
import pts.util.Log;

public class SiteGeneratorGuiRunnerTest {

  /**
   * The look and feel class the tests choose, save and expect to be restored.
   */
  private static final String WINDOWS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
  private static final File PROPERTIES = new File(SiteGeneratorGuiRunner.PROPERTIES_FILE_NAME);

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** A build dialog that never completes would otherwise hold the test forever. */
  @Rule
  public Timeout timeout = Timeout.seconds(60);

  private Site site;
  private DialogCloser closer;
  private SiteGeneratorGuiRunner runner;
  private SiteGeneratorGUI gui;

  @Before
  public void setUp() throws IOException {
    // A properties file left by another test would be read at start and change the starting
    // values.
    PROPERTIES.delete();
    Log.getInstance().setFileName(SiteGeneratorGuiRunner.LOG_FILE_NAME);
    Log.getInstance().setLogLevel(Log.APPLICATION);
    // The log is started here because several tests read back the log file the runner writes.
    Log.getInstance().startLog();
    site = new Site(folder.getRoot());
    closer = new DialogCloser();
  }

  @After
  public void tearDown() throws Exception {
    // runner stays null until a test starts one; its task manager is asked to dispose so it does
    // not carry on into the next test.
    if (runner != null && runner.taskManager != null)
      runner.taskManager.requestDispose();
    // All windows are disposed on the event thread before the closer is stopped, so no dialog is
    // left for it.
    SwingUtilities.invokeAndWait(() -> {
      for (Window window : Window.getWindows())
        window.dispose();
    });
    closer.finish();
    PROPERTIES.delete();
  }

  /** Starts the runner as main does, the evaluation notice closed by the closer. */
  private void start() {
    runner = new SiteGeneratorGuiRunner();
    runner.readProperties();
    runner.setUpGUI();
    runner.setUpGenerator();
    gui = runner.generatorGUI;
    // The evaluation notice must already have been shown, closed and recorded by the time the
    // set-up calls return.
    assertTrue(closer.last(), closer.last().contains(SiteGeneratorGuiRunner.EVALUATION_MESSAGE));
  }

  private void fill() throws Exception {
    onEdt(() -> {
      gui.setSource(site.frags.getPath());
      gui.setDestination(site.pages.getPath());
      gui.setTemplate(site.template.getPath());
      gui.setTag("@@");
    });
  }

  private static void onEdt(Runnable action) throws Exception {
    SwingUtilities.invokeAndWait(action);
  }

  private void click(String button) throws Exception {
    JButton found = find(gui, JButton.class, button);
    onEdt(found::doClick);
  }

  private JMenuItem menu(String... path) {
    JMenuBar bar = gui.getJMenuBar();
    JMenuItem item = null;
    // Each element of path is matched by text: the first against the top-level menus, each later
    // one against the children of the item found so far; a child that is not found leaves the
    // previous item in place.
    for (int i = 0; item == null; i++)
      if (bar.getMenu(i).getText().equals(path[0]))
        item = bar.getMenu(i);
    for (int p = 1; p < path.length; p++)
      for (int i = 0; i < ((JMenu) item).getItemCount(); i++) {
        JMenuItem child = ((JMenu) item).getItem(i);
        // getItem returns null for entries that are not menu items, such as separators, hence the
        // null check.
        if (child != null && child.getText().equals(path[p])) {
          item = child;
          break;
        }
      }
    return item;
  }

  private void choose(String... path) throws Exception {
    onEdt(menu(path)::doClick);
  }

  /** Builds through the runner and waits for the task manager to be done. */
  private void build() throws Exception {
    onEdt(() -> assertTrue(runner.requestBuild()));
    awaitBuild();
  }

  private void awaitBuild() throws Exception {
    Await.until("the build", () -> runner.taskManager.getCurrentAction() == TaskManager.NO_CURRENT_ACTION);
    // An empty task on the event thread lets any dialogs or updates the build has already queued
    // run before the assertions.
    onEdt(() -> {});
  }

  private static Properties saved() throws IOException {
    Properties properties = new Properties();
    try (FileInputStream in = new FileInputStream(PROPERTIES)) {
      properties.load(in);
    }
    return properties;
  }

  private static String log() {
    try {
      return Site.read(new File(SiteGeneratorGuiRunner.LOG_FILE_NAME));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private boolean buttonsEnabled() {
    return find(gui, JButton.class, "Build").isEnabled() && find(gui, JButton.class, "Clear All").isEnabled()
        && find(gui, JButton.class, "Exit").isEnabled();
  }

  @Test
  public void startShowsTheEvaluationNoticeAndRestoresTheSettings() throws Exception {
    Properties properties = new Properties();
    properties.setProperty("SOURCE_DIRECTORY", site.frags.getPath());
    properties.setProperty("TAG", "@@");
    properties.setProperty("OUTPUT_FILE_SEPARATOR", "\\");
    properties.setProperty("GENERATION_METHOD", "2");
    properties.setProperty("GUI_LOOK_AND_FEEL", WINDOWS);
    try (FileOutputStream out = new FileOutputStream(PROPERTIES)) {
      properties.store(out, null);
    }
    // The only argument sets the log level, which the last assertion finds reported in the log as
    // DEBUG.
    SiteGeneratorGuiRunner.main(new String[] {"5"});
    assertTrue(closer.last(), closer.last().contains(SiteGeneratorGuiRunner.EVALUATION_MESSAGE));
    // main does not hand back the window, so the showing SiteGeneratorGUI is looked up among all
    // frames and its parent gives the runner.
    for (Frame frame : Frame.getFrames())
      if (frame instanceof SiteGeneratorGUI && frame.isShowing())
        gui = (SiteGeneratorGUI) frame;
    runner = gui.parent;

    assertEquals(site.frags.getPath(), gui.getSource());
    assertEquals("@@", gui.getTag());
    assertEquals("\\", gui.getOutputFileSeparator());
    assertTrue(menu("Settings", "Output file Path/File Separator", "DOS Style (\\)").isSelected());
    // A GENERATION_METHOD of 2 comes back as text insertion, which leaves the separator menu
    // disabled even though a separator was restored.
    assertEquals(SiteGenerator.TEXT_INSERT_GENERATION, gui.getGenerationMethod());
    assertFalse(menu("Settings", "Output file Path/File Separator").isEnabled());
    assertEquals(WINDOWS, UIManager.getLookAndFeel().getClass().getName());
    assertTrue(log(), log().contains("Log level: \t\tDEBUG"));
  }

  @Test
  public void buildWritesALinkPerFragmentAndSavesTheSettings() throws Exception {
    start();
    fill();
    click("Build");
    assertTrue(closer.last(), closer.last().contains("Build Completed"));
    assertEquals("<p>../frags/index.frag</p>\n<i>@@</i>\n", site.page("index.jsp"));
    assertEquals("<p>../frags/about.en.frag</p>\n<i>@@</i>\n", site.page("about.jsp"));
    assertTrue(buttonsEnabled());
    // The Build button also saves the settings, which are read back here from the properties file.
    assertEquals(site.frags.getPath(), saved().getProperty("SOURCE_DIRECTORY"));
    assertEquals("@@", saved().getProperty("TAG"));
  }

  @Test
  public void textInsertionDisablesTheSeparatorMenu() throws Exception {
    start();
    fill();
    // Choosing text insertion disables the separator menu, and the built page then holds the
    // fragment's text instead of a link.
    choose("Settings", "Page Generation Method", "Insert entire page text");
    assertFalse(menu("Settings", "Output file Path/File Separator").isEnabled());
    build();
    assertEquals("<p>Welcome\n</p>\n<i>@@</i>\n", site.page("index.jsp"));
  }

  @Test
  public void dosSeparatorLinksWithBackslashes() throws Exception {
    start();
    fill();
    choose("Settings", "Output file Path/File Separator", "DOS Style (\\)");
    build();
    assertEquals("<p>..\\frags\\index.frag</p>\n<i>@@</i>\n", site.page("index.jsp"));
  }

  @Test
  public void fileTypeFieldsChooseTheFragmentsAndThePageExtension() throws Exception {
    start();
    fill();
    // notes.txt gets new text; with txt as the input type it is the only fragment, and its page
    // takes the html type although the field was given a leading dot.
    Site.write(new File(site.frags, "notes.txt"), "notes\n");
    onEdt(() -> {
      gui.setInputFileType("txt");
      gui.setOutputFileType(".html");
    });
    build();
    assertEquals("[notes.html]", java.util.Arrays.toString(site.built()));
  }

  @Test
  public void refusedBuildsShowTheGeneratorsMessage() throws Exception {
    start();
    fill();
    // Each wrong setting is refused with the generator's message before anything is built, and the
    // buttons stay usable.
    onEdt(() -> gui.setSource(site.template.getPath()));
    click("Build");
    assertTrue(closer.last().startsWith(SiteGenerator.SOURCE_DIRECTORY_ERROR_MESSAGE));
    assertTrue(buttonsEnabled());

    onEdt(() -> {
      gui.setSource(site.frags.getPath());
      gui.setTemplate(site.frags.getPath());
    });
    click("Build");
    assertTrue(closer.last().startsWith(SiteGenerator.TEMPLATE_FILE_ERROR_MESSAGE));

    onEdt(() -> {
      gui.setTemplate(site.template.getPath());
      gui.setTag("");
    });
    click("Build");
    assertTrue(closer.last().startsWith(SiteGenerator.TAG_INVALID_ERROR_MESSAGE));

    // NOPE passes the setters but is not in the template, so this error comes from the build
    // itself and has to be awaited.
    onEdt(() -> gui.setTag("NOPE"));
    click("Build");
    Await.until("the error", () -> closer.last().startsWith(SiteGenerator.TAG_NOT_FOUND_ERROR_MESSAGE));
    assertNull(site.page("index.jsp"));
    assertTrue(buttonsEnabled());

    // An exception reaching the runner as a listener is shown with the unexpected-error prefix
    // followed by its message.
    runner.exceptionRaised(new ExceptionEvent(runner.generator, new IOException("disk full")));
    Await.until("the error", () -> closer.last().startsWith(
        "An unexpected processing error has occured:\ndisk full"));
  }

  @Test
  public void cancelBuildPausesAndAsksWhetherToEndOrResume() throws Exception {
    // Three more fragments make five in all, so the build can be paused part way through.
    for (String name : new String[] {"c", "d", "e"})
      Site.write(new File(site.frags, name + ".frag"), name + "\n");
    start();
    fill();
    AtomicInteger pauseAt = new AtomicInteger(2);
    // The listener suspends the build when the processed count reaches pauseAt, then sets pauseAt
    // to -1 so later events never match until a test sets it again.
    runner.generator.addSiteGeneratorListener(event -> {
      if (event.getProcessedFiles() == pauseAt.get()) {
        pauseAt.set(-1);
        runner.requestSuspend();
      }
    });
    // The Cancel Build button belongs to the building dialog the runner keeps, so it is looked up
    // there before the build starts.
    JButton finish = find(gui.buildingDialog, JButton.class, "Cancel Build");

    onEdt(() -> runner.requestBuild());
    Await.until("the stop line", () -> log().contains("*** Stopped building after 3 files ***"));
    assertTrue(runner.taskManager.isPaused());
    // Answering No to the cancel question resumes the build, so all five pages get written and the
    // log records where building started again.
    closer.answer = JOptionPane.NO_OPTION;
    onEdt(finish::doClick);
    assertTrue(closer.last(), closer.last().contains("This will cancel current build"));
    awaitBuild();
    assertEquals(5, site.built().length);
    assertTrue(log(), log().contains("*** Started building at file number 4 ***"));

    for (File page : site.pages.listFiles())
      page.delete();
    pauseAt.set(2);
    onEdt(() -> runner.requestBuild());
    Await.until("the pause", runner.taskManager::isPaused);
    // Answering Yes ends the build: the manager stays paused with three pages written, and the
    // main buttons are usable again.
    closer.answer = JOptionPane.YES_OPTION;
    onEdt(finish::doClick);
    // The sleep gives the manager time to resume if it were going to, before the checks that it
    // did not.
    Thread.sleep(100);
    assertTrue(runner.taskManager.isPaused());
    assertEquals(3, site.built().length);
    assertTrue(buttonsEnabled());
  }

  @Test
  public void clearAllEmptiesThePathsAndTheTag() throws Exception {
    start();
    fill();
    onEdt(() -> gui.setInputFileType("frag"));
    click("Clear All");
    // Clear All empties the four fields but keeps the input file type.
    assertEquals("", gui.getSource() + gui.getDestination() + gui.getTemplate() + gui.getTag());
    assertEquals("frag", gui.getInputFileType());
  }

  @Test
  public void saveSettingsWritesThePropertiesThatTheNextStartRestores() throws Exception {
    start();
    fill();
    File typed = new File(folder.getRoot(), "typed.html");
    // The template path is typed into its field, found by its current text, and the saved
    // TEMPLATE_FILE follows the typed value.
    onEdt(() -> find(gui, JTextField.class, site.template.getPath()).setText(typed.getPath()));
    choose("Settings", "Look and Feel", "Windows");
    choose("Settings", "Output file Path/File Separator", "DOS Style (\\)");
    choose("File", "Save settings");
    Properties saved = saved();
    assertEquals(typed.getPath(), saved.getProperty("TEMPLATE_FILE"));
    assertEquals("\\", saved.getProperty("OUTPUT_FILE_SEPARATOR"));
    assertEquals(WINDOWS, saved.getProperty("GUI_LOOK_AND_FEEL"));

    // The first runner's task manager and window are disposed before a second start reads the
    // saved properties back.
    runner.taskManager.requestDispose();
    onEdt(gui::dispose);
    start();
    assertEquals(typed.getPath(), gui.getTemplate());
    assertEquals(WINDOWS, gui.getLookAndFeel());
  }

  @Test
  public void viewLogShowsTheLogFile() throws Exception {
    start();
    // A line written straight to the log must appear in the dialog that View, Log shows.
    Log.getInstance().write(Log.APPLICATION, "a line to view");
    choose("View", "Log");
    assertTrue(closer.last(), closer.last().contains("a line to view"));
  }

  @Test
  public void lookAndFeelMenuInstallsAndStoresTheChoice() throws Exception {
    start();
    // Each menu label is paired with the class name it installs; the last one is whatever the
    // platform reports as its system look and feel.
    String[][] choices = {{"Metal", "javax.swing.plaf.metal.MetalLookAndFeel"},
        {"Motif", "com.sun.java.swing.plaf.motif.MotifLookAndFeel"}, {"Windows", WINDOWS},
        {"System", UIManager.getSystemLookAndFeelClassName()}};
    for (String[] choice : choices) {
      choose("Settings", "Look and Feel", choice[0]);
      assertEquals(choice[1], UIManager.getLookAndFeel().getClass().getName());
      assertEquals(choice[1], runner.getProperty("GUI_LOOK_AND_FEEL"));
    }
  }

  @Test
  public void aboutShowsTheVersion() throws Exception {
    start();
    choose("Help", "About");
    // The about dialog is closed by the closer, whose record of its texts holds the version line.
    assertTrue(closer.last(), closer.last().contains("Version 1.0.0 build-1-0-0"));
  }

  @Test
  public void exitDisposesTheTaskManager() throws Exception {
    start();
    // requestExit reports acceptance, and the task manager's disposal follows afterwards, so it is
    // awaited.
    assertTrue(runner.requestExit());
    Await.until("disposal", runner.taskManager::isDisposed);
  }
}
