package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.cysadex.engine.AppService;
import com.cysadex.global.App;

import java.time.Duration;

import max.PreferenceStore2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The real App as a device runs it: a device has an ANDROID_ID from its first boot, which
 * Robolectric's settings lack, so the host sets one before App.onCreate reads it, and an Android
 * Keystore (DeviceKeyStore). The host's other
 * parts of the system are here too: binding AppService, and letting the app's own timers run.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        DeviceKeyStore.install();
        // The manifest's androidx.startup provider starts WorkManager before onCreate on a device; Robolectric creates no providers
        // (each test is a new process, whose WorkManager is not started yet)
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(this, new Configuration.Builder().build());
        // It also attaches the process lifecycle, whose start tells the app it is in the foreground (ForegroundTracker); the owner
        // is a static, so this new process's starts as a process's does: no observers, no started screens
        LifecycleOwner process = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(process, "registry", new LifecycleRegistry(process));
        ReflectionHelpers.setField(process, "startedCounter", 0);
        ReflectionHelpers.setField(process, "resumedCounter", 0);
        ReflectionHelpers.setField(process, "pauseSent", true);
        ReflectionHelpers.setField(process, "stopSent", true);
        ProcessLifecycleOwner.Companion.init$lifecycle_process_release(this);
        // A device's network has a type name (Robolectric's default has none; the call statistics read it)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // A device's storage has room (Robolectric's has no free blocks)
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // A new process opens this install's preferences (the store's static holds the last test's, with its login session)
        if (instance != null) PreferenceStore2.prefs = getSharedPreferences("com.cysadex.cp.New_Horizon_Communications_1216.VMSharedPrefs", 0);
        // A device's system logs a crash of any thread (App's CrashLogger hands each one on to it)
        if (Thread.getDefaultUncaughtExceptionHandler() == null) Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crash.printStackTrace());
        super.onCreate();
    }

    /** As the system does, a bindService to AppService gets the running service's binder. */
    void bindAppService() {
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, AppService.class),
                Robolectric.buildService(AppService.class).create().get().onBind(new Intent(this, AppService.class)));
    }

    /**
     * The app's own timers and threads run in real time: the main looper is idled for up to five
     * seconds of it, until a screen starts the next one.
     */
    void runUntilAnActivityStarts() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && shadowOf(this).peekNextStartedActivity() == null; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
