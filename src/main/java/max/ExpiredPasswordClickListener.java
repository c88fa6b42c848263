/*
 * A click handler for ChangeExpiredPasswordActivity whose kind selects the action. Kind 0 submits
 * the new password. Any other kind logs the reset-from-another-device click and, when the
 * activity's password service reports a logout blocker, shows that blocker's dialog.
 */
package max;

import android.view.View;

import com.cysadex.engine.LogoutBlockReason;
import com.cysadex.login.changepassword.ChangeExpiredPasswordActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ExpiredPasswordClickListener implements View.OnClickListener {
    public final int kind;
    public final ChangeExpiredPasswordActivity activity;

    public ExpiredPasswordClickListener(ChangeExpiredPasswordActivity changeExpiredPasswordActivity, int i) {
        this.kind = i;
        this.activity = changeExpiredPasswordActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        if (this.kind == 0) {
            ChangeExpiredPasswordActivity this$0 = this.activity;
            AppLog2 appLog2 = ChangeExpiredPasswordActivity.LOG;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            this$0.submitNewPassword();
            return;
        }
        LogoutBlockReason reason = null;
        ChangeExpiredPasswordActivity this$0 = this.activity;
        AppLog2 appLog2 = ChangeExpiredPasswordActivity.LOG;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ChangeExpiredPasswordActivity.LOG.logUserAction("Clicked 'Reset from another device'");
        AccountService account2 = this$0.passwordChangeService;
        // With no passwordChangeService, reason stays null and the click only logs.
        if (account2 != null) {
            reason = account2.getLogoutBlocker(false);
        }
        // The blocker's dialog gets both the activity and its service; a null blocker means
        // nothing is shown.
        if (reason != null) {
            reason.showDialog(this$0, this$0.passwordChangeService);
        }
    }
}
