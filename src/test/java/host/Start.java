package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cysadex.engine.AppService;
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
    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        if (launcher == null) throw new AssertionError("no launcher activity in the manifest");
        launch.setClassName(app, launcher.activityInfo.name);
        // As the system does, a bindService to AppService gets the running service's binder.
        AppService service = Robolectric.buildService(AppService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, AppService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class), binder);
        File dir = new File("target/start");
        dir.mkdirs();
        for (int screen = 1; launch != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            // The app's own timers and threads run in real time: the looper is idled for up to five
            // seconds of it, until the screen starts the next one.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && shadowOf(app).peekNextStartedActivity() == null; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            System.out.println("activity: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView().getRootView();
            int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getPath());
            launch = shadowOf(app).getNextStartedActivity();
        }
    }
}
