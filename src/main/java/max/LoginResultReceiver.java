package max;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cysadex.im.ImErrorCode;

/**
 * Hears the outcome of an IM login that was handed to AppService (COMPLETE_IM_LOGIN): the result
 * code is the ImErrorCode ordinal, reported in the login log.
 */
public final class LoginResultReceiver extends ResultReceiver {
    public LoginResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        ImErrorCode[] codes = ImErrorCode.values();
        ImErrorCode result = resultCode >= 0 && resultCode < codes.length ? codes[resultCode] : null;
        if (result != null && result.isSuccess()) {
            ImLoginHelper.LOG.info("IM login completed");
        } else {
            ImLoginHelper.LOG.warn("IM login failed: " + (result != null ? result : resultCode));
        }
    }
}
