/*
 * Finds the parent activity declared for an activity and builds an intent to navigate up to it.
 * getParentActivityName reads the package manager's activity info. It prefers the
 * parentActivityName attribute and falls back to the android.support.PARENT_ACTIVITY meta-data.
 * Both intent builders call it twice: once on the child to get the parent's name, and again on the
 * parent to choose the form of the intent.
 */
package max;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public final class NavUtils {
    /**
     * Returns the activity's own parent intent if it has one, otherwise an intent for the
     * parent activity named in the manifest, or null if none is named.
     */
    public static Intent getParentActivityIntent(Activity activity) {
        Intent parentActivityIntent = activity.getParentActivityIntent();
        if (parentActivityIntent != null) {
            return parentActivityIntent;
        }
        try {
            // If the lookup fails for the calling activity itself, the outer catch turns the
            // failure into IllegalArgumentException.
            String parentName = getParentActivityName(activity, activity.getComponentName());
            if (parentName == null) {
                return null;
            }
            ComponentName componentName = new ComponentName(activity, parentName);
            try {
                // A parent without a parent of its own gets a main-activity intent; a parent that
                // has one gets a plain explicit intent. A failed lookup of the parent is logged
                // and yields null.
                return (getParentActivityName(activity, componentName) == null ? Intent.makeMainActivity(componentName) : new Intent().setComponent(componentName));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentName + "' in manifest");
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Intent getParentIntentForComponent(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String parentName = getParentActivityName(context, componentName);
        if (parentName == null) {
            return null;
        }
        // Unlike getParentActivityIntent, this resolves the parent in the component's own package
        // and passes lookup failures to the caller.
        ComponentName componentName2 = new ComponentName(componentName.getPackageName(), parentName);
        return (getParentActivityName(context, componentName2) == null ? Intent.makeMainActivity(componentName2) : new Intent().setComponent(componentName2));
    }

    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        ActivityInfo activityInfo;
        PackageManager packageManager = context.getPackageManager();
        int sdkInt = Build.VERSION.SDK_INT;
        // The lookup flags depend on the SDK level: one value for 29 and up, another for 24 to 28,
        // and 640 below 24.
        int flags = 640;
        if (sdkInt >= 29) {
            flags = 269222528;
        } else if (sdkInt >= 24) {
            flags = 787072;
        }
        activityInfo = packageManager.getActivityInfo(componentName, flags);
        String parentActivityName = activityInfo.parentActivityName;
        if (parentActivityName != null) {
            return parentActivityName;
        }
        Bundle metaData = activityInfo.metaData;
        if (metaData == null) {
            return null;
        }
        // Read only when the manifest attribute is absent.
        String string = metaData.getString("android.support.PARENT_ACTIVITY");
        if (string == null) {
            return null;
        }
        // A leading dot means the name is relative to the application package.
        if (string.charAt(0) == '.') {
            // For example, ".Settings" in package com.example.app becomes
            // com.example.app.Settings.
            return context.getPackageName() + string;
        }
        return string;
    }
}
