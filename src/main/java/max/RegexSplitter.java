/*
 * Adds the text of input from start up to the current match to parts, and returns the match's end,
 * where the next segment starts.
 */
package max;

import java.util.ArrayList;
import java.util.regex.Matcher;

public final class RegexSplitter {
    public static int appendSegment(Matcher matcher, String input, int start, ArrayList parts) {
        parts.add(input.subSequence(start, matcher.start()).toString());
        return matcher.end();
    }
}
