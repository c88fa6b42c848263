/*
 * Describes the reasons a logout is held back or needs confirmation, each with a title and message
 * resource, and shows the matching dialog. showDialog logs which dialog appears, then builds an
 * AlertDialog from the constant's resources and picks its buttons by constant.
 */
package com.cysadex.engine;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import max.AccountService;
import max.AppLog2;
import max.ButtonClickListener;
import max.DialogClickListener;
import max.LoggingDialogClickListener;

public enum LogoutBlockReason{
    IN_CALL(R.string.logout_block_when_call_in_progress_title,
            R.string.logout_block_when_call_in_progress_message),
    IN_MEETING(R.string.meeting_in_progress_logout_title,
            R.string.meeting_in_progress_logout_message),
    OTP_LOGOUT_WARNING(R.string.otp_logout_dialog_title,
                       R.string.otp_logout_dialog_message);

    public static final AppLog2 logger = new AppLog2(LogoutBlockReason.class);

    public final int titleRes;
    public final int messageRes;

     LogoutBlockReason(int titleRes, int messageRes){
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    /**
     * Create and show a dialog that explains why the user may not log out now, or that asks
     * them to confirm an OTP logout.
     */
    public final void showDialog(Context context, AccountService account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // This switch only logs; it has no default branch, so a constant added later would show
        // its dialog without a log line.
        switch (this) {
            case IN_CALL:
                logger.info("Show 'Call in progress' logout blocked dialog");
                break;
            case IN_MEETING:
                logger.info("Show 'Meeting in progress' logout blocked dialog");
                break;
            case OTP_LOGOUT_WARNING:
                logger.info("Show OTP logout warning dialog");
        }
        builder.setTitle(titleRes);
        builder.setMessage(messageRes);

        // Only the OTP warning offers a choice: Confirm hands the account to its listener, and
        // Cancel uses a shared listener. IN_CALL and IN_MEETING get a single OK button, so the
        // account argument goes unused for them.
        if (this == OTP_LOGOUT_WARNING) {
            builder.setPositiveButton(R.string.global_Confirm,
                      new DialogClickListener(account));
            builder.setNegativeButton(R.string.global_Cancel,
                      ButtonClickListener.CANCEL_OTP_LOGOUT);
        } else {
            builder.setPositiveButton(R.string.global_OK,
                      LoggingDialogClickListener.CONFIRM_LOGOUT_BLOCKED);
        }
        builder.show();
    }
}
