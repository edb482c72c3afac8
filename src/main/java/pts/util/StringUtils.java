package pts.util;

/**
 * A collection of methods that perform string manipulations.
 */
public class StringUtils {
    
    /**
    * Returns a new string resulting from replacing all occurrences of <CODE>oldString</CODE> in
    * <CODE>originalString</CODE> with <CODE>newString</CODE>.
    *
    * @param originalString the String to modify.
    * @param oldString the String to replace.
    * @param newString the String to insert.
    *
    * @return the modified string
    */
    public static final String stringReplace(String originalString, String oldString, String newString) {
        int i=0,cursor=0;
        // The capacity is only a starting size; the buffer grows as needed.
        StringBuffer buffer = new StringBuffer(originalString.length()+3*newString.length());
        
        i =originalString.indexOf(oldString, cursor);
        while ( i != -1)
        {
            
            buffer.append(originalString.substring(cursor, i));
            buffer.append(newString);
            
            // The search resumes after the replaced text, so inserted text is never rescanned.
            // Replacing "a" with "aa" in "aa" gives "aaaa".
            cursor = i + oldString.length() ;
            i =originalString.indexOf(oldString, cursor);
        }
        // A match ending the string leaves nothing after cursor to copy.
        if (cursor < originalString.length())
            buffer.append(originalString.substring(cursor));
        return buffer.toString();
    }
    
  /**
   * Converts any occurrences of ' into two separate characters for SQL processing.
   * @param text the text to parse for special SQL characters.
   * @return the altered text which is safe for SQL processing.
   */
  public static String escapeSQLSpecialChars(String text)
  {
    StringBuffer result=new StringBuffer(text.length()+20);
    for (int i=0; i<text.length(); i++)
    {
      char c=text.charAt(i);
      switch (c) { 
      // This case has no break, so the quote falls through to the append below and is written
      // twice: "it's" becomes "it''s".
      case '\'' : result.append(c);
      }
      result.append(c);
    }
    return result.toString();
  }
}
