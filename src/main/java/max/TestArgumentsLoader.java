/*
 * Loads the instrumentation argument bundle by calling the static getArguments of the first of
 * three InstrumentationRegistry class names, tried in order, that can be found and invoked by
 * reflection.
 */
package max;

import android.os.Bundle;

public class TestArgumentsLoader {
    public static final String[] INSTRUMENTATION_CLASS_NAMES = {"androidx.test.platform.app.InstrumentationRegistry", "androidx.test.InstrumentationRegistry", "android.support.test.InstrumentationRegistry"};

    public static Bundle loadArguments() {
        Exception e = null;
        for (String str : INSTRUMENTATION_CLASS_NAMES) {
            try {
                // A null receiver makes invoke call the static method, and any failure moves on to
                // the next name.
                return (Bundle) Class.forName(str).getMethod("getArguments", new Class[0]).invoke(null, new Object[0]);
            } catch (Exception e2) {
                e = e2;
            }
        }
        // Reached only when all three attempts fail, with the last exception kept as the cause.
        throw new IllegalStateException(e);
    }
}
