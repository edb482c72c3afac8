package pts.util;

import java.io.File;

/**
 * A collection of methods to help deal with files.
 */
public class FileUtils {
	/** Revision control id */
	public static final String VERSION = "$Revision: 1.1 $";

 /**
  * Calculates a relative path by comparing two absolute paths.
  * The result leads from toPath to fromPath. For example, if fromPath is
  * "/dir1/dir2/dirA/dir4" and toPath is "/dir1/dir2/dirB" then this method
  * returns "../dirA/dir4/".
  *
  * @param fromPath the path the result leads to.
  * @param toPath the path the result starts from.
  * @return the calculated relative path.
  */
 public static String calculateRelativePath(String fromPath, String toPath) {
	//Find what parts match
	int matchLength = 0;
	// Advance while both paths agree; this stops at the first differing character or at the end of
	// the shorter path.
	while( (matchLength < fromPath.length()) && (matchLength < toPath.length()) &&
		   (fromPath.charAt(matchLength)==toPath.charAt(matchLength)) ) {
		matchLength++;
	}

	//Now we might have broken the match at a non-separator character
	if( (matchLength>0) ){
		if( (fromPath.charAt(matchLength-1)==File.separatorChar) ) {
			// Stepping back onto the shared separator makes both remainders start with a
			// separator, which the splicing below relies on.
			matchLength--; //If we have successfully matched the separator, then we can move back
		} else {
			//if the match ends a whole name in both paths, then one path holds the other and it is
			//obvious where to put the link (it's directly in the other directory), otherwise we
			//must now back off to the common path
			if( ((fromPath.length()>matchLength) && (fromPath.charAt(matchLength)!=File.separatorChar)) ||
				((toPath.length()>matchLength) && (toPath.charAt(matchLength)!=File.separatorChar)) ) {
				// For "/dir1/dir2/dirA/dir4" and "/dir1/dir2/dirB" the shared text
				// "/dir1/dir2/dir" ends inside a name, so this backs off to the separator at index
				// 10. That leaves "/dirA/dir4" and "/dirB". The search starts before the first
				// differing character, which may itself be a separator.
				matchLength--;
				while( (matchLength>=0) && (fromPath.charAt(matchLength)!=File.separatorChar) ) {
					matchLength--;
				}
			}
		}
	}

	//Now splice off the remaining bits
	String fromSplice = fromPath.substring(matchLength);
	String toSplice = toPath.substring(matchLength);

	//We now create a suffix for each of the remaining 'toSplice' dirs
	String pathPrefix;
	// toPath is a prefix of fromPath here. For example, "/a/b" against "/a" leaves "/b" and gives
	// "b/".
	if(toSplice.equals("")) {
		//Nothing left of toPath - descend into the remaining part of fromPath, if any
		if(fromSplice.equals("")) {
			pathPrefix = "";
		} else {
			pathPrefix = fromSplice.substring(1)+File.separator;
		}
	} else {
		//Deal with the extra part they entered
		pathPrefix = "";
		int spliceIndex = 0;
		// Each separator left in toSplice is one directory to climb, so "/dirB" yields "../".
		while( (spliceIndex=toSplice.indexOf(File.separator, spliceIndex))!=-1 ) {
			pathPrefix += ".." + File.separator;
			// Step past the separator just found, or indexOf would return it again and never end.
			spliceIndex++; //Skip over the last (i.e. this) File.separatorCharacter
		}
		//Now append any remaining bits from the old 'fromPath'
		if(!fromSplice.equals("") && fromSplice.startsWith(File.separator)) {
			// Only a remainder that starts at a separator is appended, with that separator dropped
			// and one added at the end.
			pathPrefix += fromSplice.substring(1) + File.separator;
		}
	}

	return pathPrefix;
	}
}
