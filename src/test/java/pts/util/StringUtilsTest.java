/*
 * Checks that stringReplace swaps each literal occurrence and that escapeSQLSpecialChars doubles
 * single quotes.
 */
package pts.util;

import static org.junit.Assert.assertEquals;
import static pts.util.StringUtils.escapeSQLSpecialChars;
import static pts.util.StringUtils.stringReplace;

import org.junit.Test;

public class StringUtilsTest {

  @Test
  public void replacesEveryOccurrenceWithoutRescanning() {
    assertEquals("a/b/c", stringReplace("a\\b\\c", "\\", "/"));
    // The inserted text is not searched again, so "aa" becomes "aaaa" and does not loop.
    assertEquals("aaaa", stringReplace("aa", "a", "aa"));
    assertEquals("none", stringReplace("none", "x", "y"));
  }

  @Test
  public void doublesSingleQuotes() {
    assertEquals("it''s ''here''", escapeSQLSpecialChars("it's 'here'"));
  }
}
