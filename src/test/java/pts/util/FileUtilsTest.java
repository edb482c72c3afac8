/*
 * Checks that calculateRelativePath returns a slash-terminated path leading from the second
 * directory to the first, climbing one "../" for each unshared level.
 */
package pts.util;

import static org.junit.Assert.assertEquals;
import static pts.util.FileUtils.calculateRelativePath;

import org.junit.Test;

public class FileUtilsTest {

  @Test
  public void leadsFromTheSecondPathToTheFirst() {
    assertEquals("../../frags/", calculateRelativePath("/site/frags", "/site/pages/en"));
  }

  @Test
  public void backsOffNamesThatShareAPrefix() {
    assertEquals("../dirA/dir4/", calculateRelativePath("/dir1/dir2/dirA/dir4", "/dir1/dir2/dirB"));
    assertEquals("../frag/", calculateRelativePath("/site/frag", "/site/fragments"));
    assertEquals("../fragments/", calculateRelativePath("/site/fragments", "/site/frag"));
    // "/a/b" is a textual prefix of "/a/bx", but only whole names count, so the shared part is
    // "/a" and the result is "../b/c/".
    assertEquals("../b/c/", calculateRelativePath("/a/b/c", "/a/bx"));
  }

  @Test
  public void descendsOrClimbsWhenOnePathHoldsTheOther() {
    assertEquals("frags/", calculateRelativePath("/site/frags", "/site"));
    assertEquals("../", calculateRelativePath("/site", "/site/pages"));
    assertEquals("", calculateRelativePath("/site", "/site"));
  }
}
