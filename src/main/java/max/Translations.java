/*
 * Holds one static string-to-string HashMap shared by all code that uses this class.
 */
package max;

import java.util.HashMap;
import java.util.Map;

public class Translations {
	
	public final static Map<String, String> TABLE = new HashMap<String, String>();

}
