// Stand-in for the meeting SDK: its usage monitor; each event is written to Android's log.
package com.belrozo.videobox.ptapp;

import android.util.Log;

public final class MonitorLogService {
    private MonitorLogService() {
    }

    /**
     * Takes the app's LogEvent; typed as Object so that this stand-in compiles while LogEvent (a
     * first-commit file) does not yet.
     */
    public static boolean eventTrack(Object event) {
        if (event == null) {
            return false;
        }
        Log.i("MonitorLogService", "event " + event);
        return true;
    }
}
