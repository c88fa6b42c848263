/*
 * Stores the outcome of a login and replays it to whichever listener is attached, so a callback
 * set after the result arrived still receives it. The three LoginListener methods record success
 * as state 2 or failure as state 3, then call notifyCallback. Every method except notifyCallback
 * is synchronized on the instance. Dismissals count pendingDialogs down and, on reaching zero with
 * dismissPending set, drop the stored login.
 */
package max;

import android.content.DialogInterface;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class LoginStateMachine implements LoginListener, DialogInterface.OnDismissListener {
    public static final AppLog2 LOG = new AppLog2(LoginStateMachine.class);
    /**
     * Holds the code stored by onErrorCode, or -1 when the last failure came through onError or
     * nothing has failed.
     */
    public int errorCode = -1;
    public LoginListener callback;
    public boolean dismissPending;
    public Mailbox mailbox;
    public String mailboxName;
    public int pendingDialogs;
    public String reason;
    /**
     * 0 initially and after a reset, 2 after success, 3 after failure.
     */
    public int state;

    /**
     * Replays the stored result to the callback, and does nothing when there is no callback or the
     * state is not 2 or 3. i reaches only onError.
     */
    public final void notifyCallback(int i) {
        LoginListener listener = this.callback;
        if (listener != null) {
            int currentState = this.state;
            if (currentState == 2) {
                Objects.requireNonNull(LOG);
                LoginListener readyListener = this.callback;
                Intrinsics.checkNotNull(readyListener);
                Mailbox mailbox = this.mailbox;
                Intrinsics.checkNotNull(mailbox);
                // mailbox is non-null in state 2 because onLoginSuccess sets both together and
                // onDismiss clears both together.
                readyListener.onLoginSuccess(mailbox, this.mailboxName);
            } else if (currentState == 3) {
                // A null reason means the failure came from onErrorCode. Otherwise it is reported
                // through onError with its reason.
                if (this.reason == null) {
                    Objects.requireNonNull(LOG);
                    LoginListener errorListener = this.callback;
                    Intrinsics.checkNotNull(errorListener);
                    errorListener.onErrorCode(this.errorCode);
                    return;
                }
                Objects.requireNonNull(LOG);
                LoginListener failureListener = this.callback;
                Intrinsics.checkNotNull(failureListener);
                failureListener.onError(this.reason, i);
            }
        }
    }

    public final synchronized void setCallback(LoginListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Objects.requireNonNull(LOG);
        this.callback = callback;
        // Replays with -1, so an onError result delivered here reaches the new callback with -1
        // rather than the i first reported.
        notifyCallback(-1);
    }

    @Override // max.LoginListener
    public synchronized void onErrorCode(int i) {
        AppLog2 log = LOG;
        Objects.requireNonNull(log);
        // Zero or negative codes count as missing: onErrorCode(0) logs an error and stores the
        // server-unavailable string resource instead.
        if (i <= 0) {
            log.error("Told login failed but no reason given " + new Exception());
            this.errorCode = R.string.ERROR_SERVER_UNAVAILABLE_ERROR;
        } else {
            this.errorCode = i;
        }
        this.state = 3;
        // Clearing a reason left by an earlier onError makes the replay go to onErrorCode.
        this.reason = null;
        notifyCallback(-1);
    }

    @Override // max.LoginListener
    public synchronized void onError(String reason, int i) {
        Objects.requireNonNull(LOG);
        this.state = 3;
        this.reason = reason;
        // If reason is null, notifyCallback takes the onErrorCode branch and delivers this -1
        // there.
        this.errorCode = -1;
        notifyCallback(i);
    }

    @Override // max.LoginListener
    public synchronized void onLoginSuccess(Mailbox mailbox, String mailboxName) {
        Intrinsics.checkNotNullParameter(mailbox, "mailbox");
        Objects.requireNonNull(LOG);
        this.state = 2;
        this.mailbox = mailbox;
        this.mailboxName = mailboxName;
        notifyCallback(-1);
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public synchronized void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        AppLog2 log = LOG;
        Objects.requireNonNull(log);
        // Decrements before testing: at 1 this call reaches 0 and, with dismissPending set, clears
        // the login; at 2 it only counts down.
        int remaining = this.pendingDialogs - 1;
        this.pendingDialogs = remaining;
        if (remaining == 0 && this.dismissPending) {
            Objects.requireNonNull(log);
            Objects.requireNonNull(log);
            this.state = 0;
            this.mailboxName = null;
            this.mailbox = null;
        }
    }
}
