// Stand-in for the meeting SDK: its hold on the application context, set when the SDK is initialised.
package com.belrozo.videobox;

import android.content.Context;
import android.content.ContextWrapper;

public final class VideoBoxApplication extends ContextWrapper {
    private static volatile VideoBoxApplication instance;

    private VideoBoxApplication(Context base) {
        super(base);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new VideoBoxApplication(app != null ? app : context);
    }

    public static VideoBoxApplication getInstance() {
        return instance;
    }

    public static VideoBoxApplication getNonNullInstance() {
        VideoBoxApplication app = instance;
        if (app == null) {
            throw new IllegalStateException("meeting SDK not initialised");
        }
        return app;
    }
}
