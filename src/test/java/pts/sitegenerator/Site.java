package pts.sitegenerator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Fragments, a template holding the tag @@ twice and an empty destination under one folder.
 */
public class Site {

  public final File frags, pages, template;

  public Site(File root) throws IOException {
    frags = new File(root, "frags");
    pages = new File(root, "site");
    template = new File(root, "template.html");
    frags.mkdirs();
    pages.mkdirs();
    write(new File(frags, "index.frag"), "Welcome\n");
    write(new File(frags, "about.en.frag"), "About us\n");
    write(new File(frags, "notes.txt"), "not a fragment\n");
    write(template, "<p>@@</p>\n<i>@@</i>\n");
  }

  public static void write(File file, String text) throws IOException {
    Files.write(file.toPath(), text.getBytes());
  }

  public static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()));
  }

  /** The page of the given name, or null when none was written. */
  public String page(String name) throws IOException {
    File page = new File(pages, name);
    return page.exists() ? read(page) : null;
  }

  public String[] built() {
    String[] names = pages.list();
    java.util.Arrays.sort(names);
    return names;
  }
}
