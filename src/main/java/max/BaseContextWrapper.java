/*
 * A ContextWrapper subclass with a shared LOCK object and a static unwrap helper. The helper
 * returns its argument unchanged on every path.
 */
package max;

import android.content.Context;
import android.content.ContextWrapper;
import androidx.appcompat.widget.VectorEnabledTintResources;

public class BaseContextWrapper extends ContextWrapper {
    public static final Object LOCK = new Object();

    public static Context unwrap(Context con) {
        // A null context throws here, in the first getResources call.
        if ((con instanceof BaseContextWrapper) || (con.getResources() instanceof VectorEnabledTintResources)) {
            return con;
        }
        con.getResources();
        // Reading the field makes sure ResourcePatcher is loaded
        int level = VectorEnabledTintResources.MAX_SDK_WHERE_REQUIRED;
        return con;
    }

    protected BaseContextWrapper() {
        // Passes a null base, so calls that delegate to the base context need one attached first.
        super(null);
    }
}
