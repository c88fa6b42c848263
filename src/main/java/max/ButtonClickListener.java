/*
 * Shares one DialogInterface.OnClickListener class across many dialog buttons: each public
 * constant carries a fixed index, and onClick switches on that index to pick the reaction. Each
 * reaction logs a fixed message through a logger tied to a related screen or dialog class, closes
 * the clicked dialog, or does both. The button id passed to onClick is never read, so a constant
 * behaves the same whichever button it is attached to. Instances hold no mutable state, so one
 * constant can be attached to any number of dialogs.
 */
package max;

import android.content.DialogInterface;

import com.cysadex.contacts.frontend.ContactEditActivity;
import com.cysadex.engine.LogoutBlockReason;
import com.cysadex.settings.frontend.ReportAProblemActivity;
import com.cysadex.settings.frontend.SettingsFragment;
import com.cysadex.vm.frontend.DeliveryReportActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public static final ButtonClickListener CANCEL_DEV_MODE = new ButtonClickListener(10);
    public static final ButtonClickListener CANCEL_OTP_LOGOUT = new ButtonClickListener(2);
    public static final ButtonClickListener DELIVERY_REPORT = new ButtonClickListener(12);
    public static final ButtonClickListener DISMISS = new ButtonClickListener(0);
    public static final ButtonClickListener DISMISS_INVALID_ADDRESS = new ButtonClickListener(1);
    public static final ButtonClickListener DISMISS_OTHER = new ButtonClickListener(6);
    public static final ButtonClickListener NO_SIM_CHANGED = new ButtonClickListener(11);
    public static final ButtonClickListener OK_BUTTON = new ButtonClickListener(8);
    public static final ButtonClickListener OK_EMAIL_CHANGE = new ButtonClickListener(9);
    public static final ButtonClickListener OK_FAILED = new ButtonClickListener(3);
    public static final ButtonClickListener OK_INVALID_CHAT = new ButtonClickListener(5);
    public static final ButtonClickListener OK_INVALID_CHAT_ADDRESS = new ButtonClickListener(4);
    public static final ButtonClickListener OK_PASSWORD_RESET = new ButtonClickListener(7);
    /**
     * Selects the branch in onClick. Values 0 to 11 each have their own case, and every other
     * value, including DELIVERY_REPORT's 12, goes to the default branch.
     */
    public final int index;

    public ButtonClickListener(int i) {
        this.index = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0:
                {
                    AppLog2 value = ContactChatFragment.LOG;
                    // Throws before dismissing if the dialog is null; cases 0, 1 and 3 to 9 make
                    // the same check, while cases 2, 10, 11 and the default accept a null dialog.
                    Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                    dialogInterface.dismiss();
                    return;
                }
            case 1:
                {
                    ContactEditActivity.Companion companion = ContactEditActivity.Companion;
                    Intrinsics.checkNotNullParameter(dialogInterface, "dialog2");
                    // Logs before dismissing, so the message is written even if the dismiss call
                    // fails.
                    ContactEditActivity.Companion.getLogger().log("Dismiss invalid address popup");
                    dialogInterface.dismiss();
                    return;
                }
            // Only logs, with no dismiss or cancel call; cases 10 and 11 do the same through their
            // own loggers.
            case 2:
                LogoutBlockReason.logger.log("Clicked 'Cancel' on OTP logout warning dialog");
                return;
            case 3:
                {
                    AppLog2 log = ExportHistoryTask.LOG;
                    Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                    ExportHistoryTask.LOG.log("Clicked OK on failed dialog");
                    // Uses cancel rather than dismiss, so an OnCancelListener registered on the
                    // dialog also runs as it closes.
                    dialogInterface.cancel();
                    return;
                }
            case 4:
                {
                    // Builds a new logger keyed to InvalidAddressDialog on every click; case 5
                    // logs the same text through InvalidAddressDialogFragment's logger.
                    AppLog2 log = new AppLog2(InvalidAddressDialog.class);
                    Intrinsics.checkNotNullParameter(dialogInterface, "dialog1");
                    log.log("Clicked OK after invalid chat address popup");
                    dialogInterface.dismiss();
                    return;
                }
            case 5:
                {
                    InvalidAddressDialogFragment.Companion instance = InvalidAddressDialogFragment.Companion;
                    Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                    InvalidAddressDialogFragment.Companion.getLOG().log("Clicked OK after invalid chat address popup");
                    dialogInterface.dismiss();
                    return;
                }
            case 6:
                {
                    AppLog2 log = PasswordExpiryChecker.log;
                    Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                    // Dismisses without logging, like case 0.
                    dialogInterface.dismiss();
                    return;
                }
            case 7:
                {
                    // Cases 7 to 9 check the dialog for null and log, but never dismiss or cancel
                    // it here.
                    PasswordResetFailureDialog.Companion instance = PasswordResetFailureDialog.Companion;
                    Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
                    PasswordResetFailureDialog.Companion.getLOG().log("Clicked OK from failed password reset dialog");
                    return;
                }
            case 8:
                {
                    ChangePasswordErrorDialog.Companion instance = ChangePasswordErrorDialog.Companion;
                    Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
                    new AppLog2(ChangePasswordErrorDialog.class).log("Clicked OK button");
                    return;
                }
            case 9:
                {
                    SecurityEmailSuccessDialog.Companion instance = SecurityEmailSuccessDialog.Companion;
                    Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
                    new AppLog2(SecurityEmailSuccessDialog.class).log("Clicked OK from successful security email change dialog");
                    return;
                }
            case 10:
                ReportAProblemActivity.log.log("Clicked 'Cancel' button on DevModeDialog");
                return;
            case 11:
                SettingsFragment.log.log("Clicked 'No' on the 'Changed your SIM card?' dialog");
                return;
            // Reached by DELIVERY_REPORT and by any index above 11 or below 0; it only constructs
            // a logger and returns without logging or touching the dialog.
            default:
                {
                    AppLog2 log = new AppLog2(DeliveryReportActivity.class);
                    return;
                }
        }
    }
}
