/*
 * Forwards every Android contacts change reported to its ContentObserver as a package-scoped
 * broadcast; setPackage keeps the intent inside this app.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the Android contacts (AppCoordinator registers the observer on Contacts.CONTENT_URI) and
 * tells the app through the ANDROID_CONTACTS_CHANGED broadcast that NativeContactsChangedBroadcastReceiver
 * handles.
 */
public final class ContactsObserver {
    public static final AppLog2 LOG = new AppLog2(ContactsObserver.class);
    public static final String ACTION_CONTACTS_CHANGED =
            "com.cysadex.cp.New_Horizon_Communications_1216.ANDROID_CONTACTS_CHANGED";

    public final Context context;
    public final ContentObserver observer;

    public ContactsObserver(AppCoordinator coordinator) {
        // coordinator.appService must be set before construction, because onChange uses this
        // context later.
        this.context = coordinator.appService;
        // The main-looper handler makes onChange run on the main thread.
        this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                LOG.info("Android contacts changed");
                // Each change sends one broadcast, and selfChange is ignored.
                Intent intent = new Intent(ACTION_CONTACTS_CHANGED);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        };
    }
}
