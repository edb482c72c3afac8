/*
 * Checks that the about dialog shows its default texts and a logo, and that clicking the web
 * address label hands it to the command shell to open. read walks the dialog's component tree
 * depth first, appending each label and text field text on its own line and keeping the
 * web-address label and any label with an icon. The dialog is built, read and clicked on the event
 * thread; the launched command's output file is then awaited.
 */
package pts.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import pts.Await;

public class AboutDialogTest {

  private final StringBuilder texts = new StringBuilder();
  private JLabel webAddress, logo;

  private void read(Component c) {
    if (c instanceof JLabel) {
      JLabel label = (JLabel) c;
      texts.append(label.getText()).append('\n');
      if (AboutDialog.DEFAULT_WEB_ADDRESS.equals(label.getText()))
        webAddress = label;
      if (label.getIcon() != null)
        logo = label;
    } else if (c instanceof JTextArea || c instanceof JTextField) {
      texts.append(((javax.swing.text.JTextComponent) c).getText()).append('\n');
    }
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
        read(child);
  }

  /** The tests' cmd, first on the tests' PATH, records what it is asked to run in cmd.args. */
  @Test
  public void showsTheDefaultsAndOpensTheWebAddressWithCmdStart() throws Exception {
    File args = new File("cmd.args");
    // A cmd.args left from an earlier run would satisfy the wait below at once, so it is removed
    // first.
    args.delete();
    SwingUtilities.invokeAndWait(() -> {
      AboutDialog dialog = new AboutDialog(new JFrame());
      read(dialog);
      webAddress.dispatchEvent(new MouseEvent(webAddress, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
      dialog.dispose();
    });
    String shown = texts.toString();
    assertTrue(shown, shown.contains(AboutDialog.DEFAULT_TITLE + "\n" + AboutDialog.DEFAULT_VERSION + "\n"
        + AboutDialog.DEFAULT_DESCRIPTION + "\n Acme Widgets Limited\n 1 High Street\n"));
    assertNotNull(logo);

    // The command runs as a separate process, so its recorded arguments are awaited rather than
    // read straight after the click.
    Await.until("cmd", () -> args.length() > 0);
    assertEquals("/c start " + AboutDialog.DEFAULT_WEB_ADDRESS + "\n", new String(Files.readAllBytes(args.toPath())));
  }
}
