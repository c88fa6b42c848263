/*
 * Checks that CallTimerHandler shows the time since a base on a TextView, as m:ss under an hour
 * and h:mm:ss beyond, and that a negative base leaves the text as it is.
 */
package max;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class CallTimerHandlerTest {
    @Test
    public void showsTheCallTimeAndTicksEverySecond() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        CallTimerHandler timer = new CallTimerHandler(view);
        // Moves the clock 200 s on, so the base below is at least 75000 and not negative.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));

        timer.start(SystemClock.elapsedRealtime() - 125_000);
        // 125000 ms is 2 minutes 5 seconds.
        assertEquals("2:05", view.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
        // 3600 + 125 = 3725 s, that is 1 hour, 2 minutes, 5 seconds.
        assertEquals("1:02:05", view.getText().toString());

        timer.start(-1);
        assertEquals("a negative base changes nothing", "1:02:05", view.getText().toString());
    }
}
