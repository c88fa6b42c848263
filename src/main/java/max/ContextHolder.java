/*
 * Keeps the Context given at construction in a public final field.
 */
package max;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

/**
 * Holds a Context.
 */
public class ContextHolder {
    public final Context context;

    public ContextHolder(@RecentlyNonNull Context context) {
        this.context = context;
    }
}
