/*
 * Holds a logging tag taken from the simple name of ClassNameSource, not of this class.
 */
package max;

public class LogTags2 {
    public static final String TAG = ClassNameSource.class.getSimpleName();
}
