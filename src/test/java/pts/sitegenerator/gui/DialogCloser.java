package pts.sitegenerator.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Closes each modal dialog that the program shows, as its user would, and keeps the texts it
 * showed: an option pane is answered with answer, a dialog with an OK button has it clicked once
 * it is there, and any other but the build dialog is closed from its window frame.
 */
class DialogCloser extends Thread {

  final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
  volatile int answer = JOptionPane.YES_OPTION;
  private volatile boolean running = true;

  DialogCloser() {
    setDaemon(true);
    start();
  }

  void finish() throws InterruptedException {
    running = false;
    join();
  }

  String last() {
    return shown.isEmpty() ? "" : shown.get(shown.size() - 1);
  }

  public void run() {
    while (running) {
      for (Window window : Window.getWindows())
        if (window instanceof JDialog && ((JDialog) window).isModal() && window.isShowing())
          close((JDialog) window);
      pause(20);
    }
  }

  private void close(JDialog dialog) {
    boolean[] closed = {true};
    try {
      SwingUtilities.invokeAndWait(() -> {
        JOptionPane pane = find(dialog, JOptionPane.class, null);
        AbstractButton ok = find(dialog, AbstractButton.class, "OK");
        if (pane == null && ok == null && dialog instanceof BuildDialog) {
          closed[0] = false;
          return;
        }
        shown.add(texts(dialog));
        if (pane != null)
          pane.setValue(Integer.valueOf(answer));
        else if (ok != null)
          ok.doClick();
        else
          dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      });
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    for (int i = 0; closed[0] && dialog.isShowing() && i < 250; i++)
      pause(20);
  }

  private static void pause(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
    }
  }

  /** The texts of the labels, buttons and text components under root, and option pane messages. */
  static String texts(Component root) {
    StringBuilder texts = new StringBuilder();
    for (Component c : all(root, new ArrayList<Component>())) {
      if (c instanceof JOptionPane)
        texts.append(((JOptionPane) c).getMessage()).append('\n');
      else if (c instanceof JLabel)
        texts.append(((JLabel) c).getText()).append('\n');
      else if (c instanceof AbstractButton)
        texts.append(((AbstractButton) c).getText()).append('\n');
      else if (c instanceof JTextComponent)
        texts.append(((JTextComponent) c).getText()).append('\n');
    }
    return texts.toString();
  }

  /** The first component of the type under root showing the given text, unless that is null. */
  static <T extends Component> T find(Component root, Class<T> type, String text) {
    for (Component c : all(root, new ArrayList<Component>()))
      if (type.isInstance(c) && (text == null
          || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
          || c instanceof JLabel && text.equals(((JLabel) c).getText())
          || c instanceof JTextComponent && text.equals(((JTextComponent) c).getText())))
        return type.cast(c);
    return null;
  }

  private static List<Component> all(Component root, List<Component> found) {
    found.add(root);
    if (root instanceof Container)
      for (Component child : ((Container) root).getComponents())
        all(child, found);
    return found;
  }
}
