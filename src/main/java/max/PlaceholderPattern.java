/*
 * Holds a zero constant; loading the class compiles a dollar-brace placeholder regex without
 * keeping it.
 */
package max;

import java.util.regex.Pattern;

public class PlaceholderPattern{
    public final static int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
