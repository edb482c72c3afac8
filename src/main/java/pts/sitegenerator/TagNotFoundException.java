/*
 * Checked exception that initialiseBuild throws when the template lacks the tag.
 */
package pts.sitegenerator;

public class TagNotFoundException extends Exception {

    public TagNotFoundException() {
    }

    public TagNotFoundException(String s) {
        super(s);
    }
}
