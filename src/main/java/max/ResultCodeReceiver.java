/*
 * Receives the sign-in result code through a ResultReceiver and logs it by using the integer as an
 * ImErrorCode ordinal.
 */
package max;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cysadex.im.ImErrorCode;
import kotlin.jvm.internal.Intrinsics;

public final class ResultCodeReceiver extends ResultReceiver {
    public ResultCodeReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        Intrinsics.checkNotNullParameter(resultData, "resultData");
        // resultCode must lie in 0 to values().length-1, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        ImLoginController.logger.info("Sign in returned " + ImErrorCode.values()[resultCode]);
    }
}
