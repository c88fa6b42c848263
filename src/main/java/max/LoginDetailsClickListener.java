/*
 * Handles clicks for the buttons of FindLoginDetailsActivity, with one listener instance per
 * button chosen by the action code passed in. Code 0 goes back, 1 starts the manual login path, 2
 * opens an email app or explains that none is installed, and any other code opens the QR scanner
 * once the camera permission is granted. Each branch except 0 first logs the user action through
 * the activity's static logger.
 */
package max;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.login.frontend.FindLoginDetailsActivity;
import com.cysadex.login.frontend.LoginFlowActivity;
import com.cysadex.qrscanner.frontend.ScannerActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class LoginDetailsClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; every value other than 0, 1 and 2 reaches the scanner
     * branch.
     */
    public final int clickAction;
    public final FindLoginDetailsActivity loginActivity;

    public LoginDetailsClickListener(FindLoginDetailsActivity findLoginDetailsActivity, int i) {
        this.clickAction = i;
        this.loginActivity = findLoginDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.clickAction) {
            case 0:
                FindLoginDetailsActivity this$0 = this.loginActivity;
                AppLog2 appLog2 = FindLoginDetailsActivity.LOG;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Delegates to the activity's own back handling, the same path as the system back
                // button.
                this$0.onBackPressed();
                return;
            case 1:
                // Held as LoginFlowActivity, which FindLoginDetailsActivity extends;
                // bindAppService is reached through that type.
                LoginFlowActivity this$02 = this.loginActivity;
                AppLog2 appLog22 = FindLoginDetailsActivity.LOG;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                FindLoginDetailsActivity.LOG.logUserAction("Clicked 'Log in Manually' button");
                this$02.bindAppService();
                return;
            case 2:
                FindLoginDetailsActivity this$03 = this.loginActivity;
                AppLog2 appLog23 = FindLoginDetailsActivity.LOG;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                FindLoginDetailsActivity.LOG.logUserAction("Clicked 'Open Email' button");
                EmailClientLauncher emailClientLauncher = this$03.loginDetailsHelper;
                if (emailClientLauncher != null) {
                    EmailClientLauncher defaultLauncher = EmailClientLauncher.NONE;
                    PackageManager packageManager = emailClientLauncher.context.getPackageManager();
                    Intrinsics.checkNotNullExpressionValue(packageManager, "context.packageManager");
                    // Queries the package manager for email activities; with none found, a message
                    // dialog is shown instead of a chooser.
                    if (EmailClientLauncher.queryEmailActivities(packageManager).isEmpty()) {
                        AppChooser.Companion dialogs = AppChooser.Companion;
                        Context context = emailClientLauncher.context;
                        String title = context.getString(R.string.no_client_title);
                        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.no_client_title)");
                        String message = emailClientLauncher.context.getString(R.string.no_email_client_message);
                        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026.no_email_client_message)");
                        dialogs.showMessage(context, title, message);
                    } else {
                        PackageManager packageManager1 = emailClientLauncher.context.getPackageManager();
                        Intrinsics.checkNotNullExpressionValue(packageManager1, "context.packageManager");
                        // The chooser receives every activity the query returned and is titled
                        // with the find_login_details_chose_email string.
                        List<ResolveInfo> emailApps = EmailClientLauncher.queryEmailActivities(packageManager1);
                        Context context = emailClientLauncher.context;
                        String chooserTitle = context.getString(R.string.find_login_details_chose_email);
                        Dialog dialog = new EmailAppChooser(emailApps, context, chooserTitle).createDialog();
                        // createDialog may return null, in which case nothing is shown for this
                        // click.
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                    return;
                } else {
                    // Reached when loginDetailsHelper was never set; the call throws, so the
                    // following throw null is never executed.
                    Intrinsics.throwUninitializedPropertyAccessException("emailHelper");
                    throw null;
                }
            default:
                FindLoginDetailsActivity this$04 = this.loginActivity;
                AppLog2 appLog24 = FindLoginDetailsActivity.LOG;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                FindLoginDetailsActivity.LOG.logUserAction("Clicked 'Scan QR Code' button");
                PermissionRequester permissionManager = this$04.permissionManager;
                Permission permission = Permission.CAMERA;
                // Without a recorded camera grant only the permission request starts; the scanner
                // activity is opened only on a click made while the permission is already granted.
                if (!permissionManager.checkAndRecordGranted(permission)) {
                    this$04.permissionManager.startPermissionRequest(this$04, permission, null);
                    return;
                }
                // Explicit intent to ScannerActivity, started with the activity as context.
                Intent intent = new Intent(this$04, ScannerActivity.class);
                this$04.startActivity(intent);
                return;
        }
    }
}
