package max;

import android.content.Context;
import android.content.ContextWrapper;

public class BaseContextWrapper extends ContextWrapper {
    public static final Object LOCK = new Object();

    public static Context unwrap(Context con) {
        // Every path returns the same context it was given.
        if ((con instanceof BaseContextWrapper) || (con.getResources() instanceof PatchedResources)) {
            return con;
        }
        con.getResources();
        // Reading the field makes sure ResourcePatcher is loaded
        int level = ResourcePatcher.level;
        return con;
    }

    protected BaseContextWrapper() {
        super(null);
    }
}
