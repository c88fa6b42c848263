/*
 * Runnable whose kind selects one of two actions on a CallStateNotifier. Kind 0 refreshes its
 * notification. Any other kind acts as a longstop timer, logging and then clearing the notifier's
 * meetingHandler and its connected-to-voicemail flag.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class VoicemailTimerRunnable implements Runnable {
    public final int kind;

    public final CallStateNotifier owner;

    public VoicemailTimerRunnable(CallStateNotifier callStateNotifier, int kind) {
        this.kind = kind;
        this.owner = callStateNotifier;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CallStateNotifier notifier = this.owner;
                Intrinsics.checkNotNullParameter(notifier, "this$0");
                notifier.updateNotification();
                return;
            }
            default: {
                CallStateNotifier notifier = this.owner;
                Intrinsics.checkNotNullParameter(notifier, "this$0");
                AppLog2 log = CallStateNotifier.LOG;
                log.info("Longstop timer fired");
                // Both fields are reset in place on the notifier; running this twice has the same
                // effect as once.
                notifier.meetingHandler = null;
                log.info("Clear connected to voicemail flag");
                notifier.inCallWithVoicemail = false;
                return;
            }
        }
    }
}
