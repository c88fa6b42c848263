/*
 * Builds a dynamic-links client from the app's context and keeps the analytics connector, logging
 * a warning when that connector is null.
 */
package max;

import android.content.Context;
import android.util.Log;

public final class DynamicLinksLogger extends rs0 {
    public final i01<e8.d.c> dynamicLinks;
    public final a6 analaticsInterop;

    public DynamicLinksLogger(qs0 app, a6 analyticsConnector) {
        app.a();
        Context context = app.applicationContext;
        DynamicLinksClient client = new DynamicLinksClient(context);
        this.dynamicLinks = client;
        this.analaticsInterop = analyticsConnector;
        // A null connector does not stop construction. Only the warning is logged, and the field
        // stays null.
        if (analyticsConnector == null) {
            Log.w("FDL", "FDL logging failed. Add a dependency for Firebase Analytics to your app to enable logging of Dynamic Link events.");
        }
    }
}
