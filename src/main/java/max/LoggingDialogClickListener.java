/*
 * Dialog click listener shared by many dialogs. Its onClick logs a user action chosen by an
 * integer kind, and thirteen prebuilt constants cover kinds 0 to 12. Most kinds only log. Kinds 2
 * and 3 also cancel or dismiss the dialog themselves, and any kind not matched by cases 0 to 11,
 * including 12, logs the send-failed cancel message.
 */
package max;

import android.content.DialogInterface;

import com.cysadex.call.frontend.InCallActivity;
import com.cysadex.engine.LogoutBlockReason;
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unused")
public final class LoggingDialogClickListener implements DialogInterface.OnClickListener {

    public static final LoggingDialogClickListener DISMISS_AUDIO_ROUTE = new LoggingDialogClickListener(0);
    public static final LoggingDialogClickListener CANCEL_CLEAR_CALL_LIST = new LoggingDialogClickListener(1);
    public static final LoggingDialogClickListener CANCEL_PICK_CHAT_ADDRESS = new LoggingDialogClickListener(2);
    public static final LoggingDialogClickListener CANCEL_GENERIC = new LoggingDialogClickListener(3);
    public static final LoggingDialogClickListener CONFIRM_LOGOUT_BLOCKED = new LoggingDialogClickListener(4);
    public static final LoggingDialogClickListener CONFIRM_CHAT_LOGIN_ERROR = new LoggingDialogClickListener(5);
    public static final LoggingDialogClickListener CANCEL_MATCHING_IDENTITY = new LoggingDialogClickListener(6);
    public static final LoggingDialogClickListener DISMISS_ACCOUNT_NOT_READY = new LoggingDialogClickListener(7);
    public static final LoggingDialogClickListener CONFIRM_PASSWORD_CHANGE = new LoggingDialogClickListener(8);
    public static final LoggingDialogClickListener CANCEL_VIEW_IM_ADDRESS = new LoggingDialogClickListener(9);
    public static final LoggingDialogClickListener CANCEL_CLICK = new LoggingDialogClickListener(10);
    public static final LoggingDialogClickListener CANCEL_DELETE_ALL_MESSAGES = new LoggingDialogClickListener(11);
    public static final LoggingDialogClickListener CANCEL_SEND_FAILED = new LoggingDialogClickListener(12);

    /**
     * Kind is not range-checked, so any value outside 0 to 11 behaves like CANCEL_SEND_FAILED.
     */
    public LoggingDialogClickListener(int kind) {
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (kind) {
        case 0:
            InCallActivity.LOG.logUserAction("Chose to dismiss audio route selection");
            break;
        case 1:
            int requestCode = CallLogFragment.CallLogClearDialog.requestCode;
            CallLogFragment.LOG.logUserAction("Cancelled clearing call list");
            break;
        case 2:
            // Kinds 2, 3, 8, 9 and 11 throw here on a null dialog before logging. The other kinds
            // never touch the dialog.
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            ContactChatFragment.LOG.logUserAction("Cancelled pick to link with chat address dialog");
            // cancel() also notifies any cancel listener on the dialog before it closes.
            dialog.cancel();
            break;
        case 3:
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            GroupContactHelper.LOG.logUserAction("Clicked Cancel");
            // dismiss() closes the dialog without counting as a cancel, unlike case 2.
            dialog.dismiss();
            break;
        case 4:
            LogoutBlockReason.logger.logUserAction("Clicked 'OK' on logout blocked dialog");
            break;
        case 5:
            ChatLoginFailedDialog.logger.logUserAction("Clicked OK after chat login error popup");
            break;
        case 6:
            ConfigureBusinessSimFragment.LOG.logUserAction("Clicked 'Cancel' on choose matching additional identity dialog");
            break;
        case 7:
            AccountNotReadyDialog.LOG.logUserAction("Account not ready dialog dismissed");
            break;
        case 8:
            Intrinsics.checkNotNullParameter(dialog, "$noName_0");
            PasswordChangeSuccessDialog.logger.logUserAction("Clicked OK from successful password change dialog");
            break;
        case 9:
            Intrinsics.checkNotNullParameter(dialog, "$noName_0");
            DeleteMessageDialog.logger.logUserAction("Cancel having viewed IM address");
            break;
        case 10:
            CancelableDialog.LOG.logUserAction("Clicked cancel");
            break;
        case 11:
            Intrinsics.checkNotNullParameter(dialog, "$noName_0");
            ConfirmDeleteAllDialogFragment.LOG.logUserAction("Cancelled deletion of all messages");
            break;
        // Handles kind 12 and every other unmatched value.
        default:
            ForwardVoicemailAsVoicemailActivity.LOG.logUserAction("Clicked 'Cancel' button on send failed dialog");
            break;
        }
    }
}
