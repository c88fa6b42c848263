package max;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import kotlin.jvm.internal.Intrinsics;

public final class OutgoingCallReceiver extends ActionReceiver {
    public static final AppLog2 log = new AppLog2(OutgoingCallReceiver.class);

    public OutgoingCallReceiver() {
        super("android.intent.action.NEW_OUTGOING_CALL");
    }

    @Override // max.ActionReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppLog2.logIntentWithDefaults(log, "Received broadcast", intent, false, 4);
        String str = this.action;
        String str2 = null;
        // Only the action passed to the superclass is handled. A null intent also takes this early
        // return.
        if (!Intrinsics.areEqual(str, intent == null ? null : intent.getAction())) {
            MessageLogger3.log("Ignore unexpected action: ", intent != null ? intent.getAction() : str2, log);
            return;
        }
        LoginStateKt loginState = LoginStateKt.INSTANCE;
        if (LoginStateKt.isLoggedOut()) {
            log.info("Ignore outgoing cell call while logged out of the app");
            return;
        }
        // goAsync keeps the broadcast pending after onReceive returns. The task is handed the
        // PendingResult and has to finish it.
        BroadcastReceiver.PendingResult lookupResult = goAsync();
        Object companion = InterceptOutgoingCallTask.class;
        // This is null if the broadcast carries no number extra.
        String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
        Intrinsics.checkNotNullExpressionValue(lookupResult, "lookupResult");
        // Runs on the shared thread pool so it does not queue behind other AsyncTasks on the
        // serial default executor.
        new InterceptOutgoingCallTask(context, intent, phoneNumber, lookupResult).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
