package host;

import android.provider.Settings;

import com.cysadex.global.App;

/**
 * The real App as a device runs it: a device has an ANDROID_ID from its first boot, which
 * Robolectric's settings lack, so the host sets one before App.onCreate reads it.
 */
public class HostApp extends App {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
