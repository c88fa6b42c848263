package max;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads the data collection default from the preferences or the manifest.
 */
public class DataCollectionSettings {

    // Resource name of the boolean value in AndroidManifest that indicates whether data collection is enabled or not.
    public static final String MANIFEST_METADATA_COLLECTION_ENABLED = "firebase_data_collection_default_enabled";

    public final Context appContext;

    public final SharedPreferences prefs;

    public final DefaultsProvider defaultsProvider;

    /** Whether data collection is enabled, as initializeIsEnabled found it. */
    public final AtomicBoolean dataCollectionDefaultEnabled;

    /**
     * persistenceKey selects the preferences file, e.g. "abc" gives
     * "com.google.firebase.common.prefs:abc".
     */
    public DataCollectionSettings(Context context, String persistenceKey, DefaultsProvider defaultsProvider) {
        // On API 24 and above a device protected storage context is used.
        if (Build.VERSION.SDK_INT >= 24) {
            appContext = ContextCompat.isDeviceProtectedStorage(context)
                    ? context : ContextCompat.createDeviceProtectedStorageContext(context);
        } else {
            appContext = context;
        }
        prefs = appContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
        this.defaultsProvider = defaultsProvider;
        dataCollectionDefaultEnabled = new AtomicBoolean(initializeIsEnabled());
    }

    /**
     * Order of precedence: a value stored in preferences, then the manifest meta-data entry, then
     * true.
     */
    private boolean initializeIsEnabled() {
        if (prefs.contains("firebase_data_collection_default_enabled")) {
            return prefs.getBoolean("firebase_data_collection_default_enabled", true);
        }

        // Read the data collection state in Manifest xml.
        try {
            PackageManager packageManager = appContext.getPackageManager();
            // A null package manager, null application info, missing meta-data or missing key all
            // fall through to true.
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null && metaData.containsKey(MANIFEST_METADATA_COLLECTION_ENABLED)) {
                        return applicationInfo.metaData.getBoolean(MANIFEST_METADATA_COLLECTION_ENABLED);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Fall through to the default.
        }

        return true;
    }
}
