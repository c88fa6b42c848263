/*
 * Shows elapsed call time in a TextView. start records a base time from the elapsed-realtime
 * clock, draws once and posts message 0 one second later. Each handled message redraws and posts
 * the next one, which gives a roughly one-second tick.
 */
package max;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.Formatter;

public final class CallTimerHandler extends Handler {

    public long baseTime;
    public final TextView timeView;

    @Override
    public void handleMessage(Message msg) {
        refreshDisplay();
        // schedule (approximately) recurring events
        sendEmptyMessageDelayed(0, 1000);
    }

    public CallTimerHandler(TextView timeView) {
        this.timeView = timeView;
    }

    public final void refreshDisplay() {
        if (null == timeView) return;

        // Whole seconds since baseTime; for example, 3725 s gives min 62 and sec 5, then hours 1
        // and min 2, shown as "1:02:05".
        int time = (int)((SystemClock.elapsedRealtime() - baseTime) / 1000);

        int min = time / 60;
        int sec = time - (min *60) ;
        int hours = min / 60;
        min = min - (hours*60);

        // "h:mm:ss" once an hour has passed, otherwise "m:ss"

        Formatter formatter = new Formatter();

        if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, min, sec);
        } else {
            formatter.format("%d:%02d",min, sec);
        }

        String timeText = formatter.toString();
        formatter.close();

        timeView.setText(timeText);
    }

    public final void start(long baseTime) {
        // A negative base time leaves the handler idle, with nothing drawn or scheduled.
        if (baseTime < 0) return;

        this.baseTime = baseTime;
        refreshDisplay();
        sendEmptyMessageDelayed(0, 1000);
    }
}
