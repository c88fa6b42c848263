package max;

import android.content.DialogInterface;

import com.cysadex.call.frontend.InCallActivity;
import com.cysadex.engine.LogoutBlockReason;
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unused")
public final class DialogClickListener3 implements DialogInterface.OnClickListener {

    public static final DialogClickListener3 DISMISS_AUDIO_ROUTE = new DialogClickListener3(0);
    public static final DialogClickListener3 CANCEL_CLEAR_CALL_LIST = new DialogClickListener3(1);
    public static final DialogClickListener3 CANCEL_PICK_CHAT_ADDRESS = new DialogClickListener3(2);
    public static final DialogClickListener3 CANCEL_GENERIC = new DialogClickListener3(3);
    public static final DialogClickListener3 CONFIRM_LOGOUT_BLOCKED = new DialogClickListener3(4);
    public static final DialogClickListener3 CONFIRM_CHAT_LOGIN_ERROR = new DialogClickListener3(5);
    public static final DialogClickListener3 CANCEL_MATCHING_IDENTITY = new DialogClickListener3(6);
    public static final DialogClickListener3 DISMISS_ACCOUNT_NOT_READY = new DialogClickListener3(7);
    public static final DialogClickListener3 CONFIRM_PASSWORD_CHANGE = new DialogClickListener3(8);
    public static final DialogClickListener3 CANCEL_VIEW_IM_ADDRESS = new DialogClickListener3(9);
    public static final DialogClickListener3 CANCEL_CLICK = new DialogClickListener3(10);
    public static final DialogClickListener3 CANCEL_DELETE_ALL_MESSAGES = new DialogClickListener3(11);
    public static final DialogClickListener3 CANCEL_SEND_FAILED = new DialogClickListener3(12);

    /**
     * kind is not checked; every value above 11 takes the default branch.
     */
    public DialogClickListener3(int kind) {
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Case numbers must match the constructor arguments of the constants above, or clicks log
        // the wrong action.
        switch (kind) {
        case 0:
            InCallActivity.LOG.logUserAction("Chose to dismiss audio route selection");
            break;
        case 1:
            int requestCode = CallLogFragment.CallLogClearDialog.requestCode;
            CallLogFragment.LOG.logUserAction("Cancelled clearing call list");
            break;
        case 2:
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            ContactChatFragment.LOG.logUserAction("Cancelled pick to link with chat address dialog");
            // Only kinds 2 and 3 close the dialog themselves: 2 cancels it, 3 dismisses it. All
            // other kinds only log.
            dialog.cancel();
            break;
        case 3:
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            GroupContactHelper.LOG.logUserAction("Clicked Cancel");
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
        // Handles 12 (CANCEL_SEND_FAILED) and any unlisted value.
        default:
            ForwardVoicemailAsVoicemailActivity.LOG.logUserAction("Clicked 'Cancel' button on send failed dialog");
            break;
        }
    }
}
