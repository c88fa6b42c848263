/*
 * Responds to the dialog button in one of two ways. If the permission was already requested, it
 * opens the settings for the permission group. Otherwise it asks for the permission again through
 * the fragment's activity.
 */
package max;

import android.app.Activity;
import android.content.DialogInterface;
import kotlin.jvm.internal.Intrinsics;

/**
 * Listener for the alert dialog to confirm re-launch to request permission or open settings
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final boolean permissionRequested;
    public final PermissionRequester fragment;
    public final Permission permissionGroup;

    public PermissionDialogListener(
            boolean permissionRequested, PermissionRequester fragment, Permission permissionGroup) {

        this.permissionRequested = permissionRequested;
        this.fragment = fragment;
        this.permissionGroup = permissionGroup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is not read, so any button this listener is attached to takes the
        // same action.
        if (this.permissionRequested) {
            this.fragment.getPermissionManager().openSettings(this.fragment.context, this.permissionGroup);
        } else {
            PermissionManager manager = this.fragment.getPermissionManager();
            Activity activity = this.fragment.activity;
            // The activity must be non-null here; a null activity throws before any request is
            // made.
            Intrinsics.checkNotNull(activity);
            manager.requestPermission(activity, this.permissionGroup, 1);
        }
    }

}
