/*
 * Logs the given tag, message and arguments at info level through the imported logger. It then
 * returns the SIP call API from the PTApp singleton.
 */
package max;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sip.server.ISIPCallAPI;

import us.zoom.androidlib.util.ZMLog;

public final class SipCallApiProvider {
    public static ISIPCallAPI logAndGetSipCallApi(String tag, String message, Object[] args) {
        ZMLog.i(tag, message, args);
        return PTApp.getInstance().getSipCallAPI();
    }
}
