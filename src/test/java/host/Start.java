/*
 * Launches the app's launcher activity under Robolectric and follows the chain of activities it
 * starts, one screen per pass, printing each class and saving a PNG of its window. Each pass
 * builds the activity from the current explicit intent, calls HostApp's runUntilAnActivityStarts,
 * draws the decor view into a bitmap, then takes the next intent from the application's recorded
 * starts.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the start command (tools/start.sh): Robolectric has created the application
 * named in the manifest; this launches the launcher activity, lets the main looper run, and for
 * each activity that comes up prints its class and saves a PNG of its window in target/start/.
 */
@Config(application = HostApp.class)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Bounds the loop, so activities that keep starting one another stop after ten screenshots.
     */
    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // resolveActivity gives null when no activity in the package matches MAIN with LAUNCHER.
        if (launcher == null) throw new AssertionError("no launcher activity in the manifest");
        // Makes the intent explicit, so getComponent on the first pass is not null.
        launch.setClassName(app, launcher.activityInfo.name);
        ((HostApp) app).bindAppService();
        File dir = new File("target/start");
        dir.mkdirs();
        // Ends when no further start was recorded or after MAX_SCREENS passes.
        for (int screen = 1; launch != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            ((HostApp) app).runUntilAnActivityStarts();
            System.out.println("activity: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView().getRootView();
            // A window not laid out reports 0, and createBitmap rejects a zero size, so at least
            // 1x1 is drawn.
            int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The pass number comes first, so the third screen of a class named Login is
            // "3-Login.png" and repeats of a class do not overwrite each other.
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getPath());
            // Takes the oldest recorded start; null ends the loop.
            launch = shadowOf(app).getNextStartedActivity();
        }
    }
}
