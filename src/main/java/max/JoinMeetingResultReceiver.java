package max;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * Receives the result of joining a meeting from a clicked link while logged in. The screen that
 * asked may already be gone, so only the application context is kept. A join that found no
 * meeting processor is reported as a network error; an SDK failure has been reported already by
 * the meeting itself.
 */
public final class JoinMeetingResultReceiver extends ResultReceiver {
    public static final AppLog2 LOG = new AppLog2(JoinMeetingResultReceiver.class);

    public final Context context;

    public JoinMeetingResultReceiver(Context context, Handler handler) {
        super(handler);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // resultCode is a Result ordinal.
        JoinHandler.Result result = JoinHandler.Result.values()[resultCode];
        LOG.info("Got join result " + result + " for meeting link");
        if (result == JoinHandler.Result.FAILURE_NO_PROCESSOR) {
            Toast.makeText(context, R.string.ERROR_NETWORK_ERROR, Toast.LENGTH_LONG).show();
        }
    }
}
