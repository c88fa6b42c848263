package max;

import android.content.DialogInterface;

import com.cysadex.call.AudioRoute;
import com.cysadex.call.frontend.InCallActivity;

/**
 * The in-call audio route picker: positions follow R.array.audio_routes (0 earpiece, 1 Bluetooth,
 * 2 speaker). The chosen route is set and the dialog closes.
 */
public final class AudioRouteChoiceListener implements DialogInterface.OnClickListener {
    public final InCallActivity activity;

    public AudioRouteChoiceListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AudioRoute route = which == 1 ? AudioRoute.BLUETOOTH : which == 2 ? AudioRoute.SPEAKER : AudioRoute.EARPIECE;
        InCallActivity.LOG.info("Audio route chosen: " + route);
        activity.getAudioRouteManager().setRoute(route);
        dialog.dismiss();
    }
}
