package max;

import android.content.Context;

/**
 * The owner that the shared logger (Logs) is tagged with; it keeps the Context that lazy lookups read.
 */
public class Tagged {
    public final Context context;

    public Tagged(Context context) {
        this.context = context;
    }
}
