/*
 * Holds a timestamp and an argument array flattened into one space-joined string, plus the time
 * the record was created.
 */
package max;

import java.util.Date;

public class ArgsRecord {
    public final Object createdDate = new Date();

    public final String argsText;
    public final long timestamp;

    public ArgsRecord(long timestamp, String[] args) {
        this.timestamp = timestamp;
        // A null array is stored as the text "null"; an empty array gives an empty string.
        this.argsText = args == null ? "null" : joinArgs(args);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private static String joinArgs(String[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            // Separators go only between elements, so {"a","b"} becomes "a b" with no trailing
            // space.
            if (i > 0) {
                sb.append(" ");
            }
            sb.append(args[i]);
        }

        return sb.toString();
    }
}
