/*
 * Decides in the background whether an outgoing cellular call should be taken over, then writes
 * that decision into the broadcast's pending result. doInBackground returns the number to let the
 * call go ahead unchanged, or returns null after starting a ByodCallPreparer call. onPostExecute
 * then sets the returned value as result data and finishes the pending broadcast.
 */
package max;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.Objects;
import kotlin.Lazy;
import kotlin.LazyKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.Koin;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class InterceptOutgoingCallTask extends AsyncTask implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(InterceptOutgoingCallTask.class);
    public final Context context;
    public final Intent intent;
    public final Lazy accessNumberLazy;
    public final String number;
    public final BroadcastReceiver.PendingResult pendingResult;

    public InterceptOutgoingCallTask(Context context, Intent intent, String number, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.intent = intent;
        this.number = number;
        this.pendingResult = pendingResult;
        // The TimedValue is resolved from Koin on first use, at most once, and the later checks in
        // doInBackground share it.
        this.accessNumberLazy = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new SettingsLazyInitializer(this, (Qualifier) null, (Function0) null));
        // The number is hashed by PiiRedactor before logging, in every log line of this task that
        // mentions it.
        MessageLogger3.log("Created new InterceptOutgoingCellCallTask for ", PiiRedactor.instance.hash(number), LOG);
    }

    @Override
    public Object doInBackground(Object[] params) {
        Intrinsics.checkNotNullParameter((Void[]) params, "params");
        AppLog2 log = LOG;
        WarnLogHelper.log("Check to see whether call to ", PiiRedactor.instance.hash(this.number), " should be redirected", log);
        String result;
        // Each earlier branch that matches lets the call through with the original number. Null is
        // returned only when every check passes.
        if (this.number == null) {
            log.info("Ignore outgoing cell call to null target number");
            result = this.number;
        } else if (Intrinsics.areEqual("com.cysadex.cp.New_Horizon_Communications_1216",
                this.intent.getStringExtra("com.android.phone.extra.GATEWAY_PROVIDER_PACKAGE"))) {
            log.info("Ignore outgoing cell call - we already intercepted this call");
            result = this.number;
        } else if (Intrinsics.areEqual(((TimedValue) this.accessNumberLazy.getValue()).tag, this.number)) {
            log.info("Ignore outgoing cell call to the access number");
            result = this.number;
        } else {
            // The tag is compared with the number as the access number, and the call is left alone
            // while the current time is before the timestamp. For example, a timestamp of now plus
            // 5000 ms blocks interception for five more seconds.
            TimedValue value = (TimedValue) this.accessNumberLazy.getValue();
            // This only checks that timeUtils is set; the clock that is actually read is
            // System.currentTimeMillis.
            Objects.requireNonNull(value.timeUtils);
            if (System.currentTimeMillis() < value.timestamp) {
                log.info("Ignore outgoing cell call because it is not OK to intercept this time");
                result = this.number;
            } else {
                // The replacement call is started before null is returned, so the takeover is
                // already under way when the cellular call is cancelled.
                new ByodCallPreparer(this.context).prepareByodCall(this.number);
                log.info("Return null because we are taking over the call");
                result = null;
            }
        }
        return result;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void onPostExecute(Object obj) {
        // Null here means the call is being taken over.
        String result = (String) obj;
        AppLog2 log = LOG;
        PiiRedactor redactor = PiiRedactor.instance;
        log.info("onPostExecute finished with result " + redactor.hash(result));
        WarnLogHelper.log("Set ResultData to ", redactor.hash(result), " and finish processing of Broadcast", log);
        if (result == null) {
            log.info("Cancel call ");
            // Null result data cancels the outgoing call, while a number lets it dial unchanged.
            this.pendingResult.setResultData(null);
        } else {
            this.pendingResult.setResultData(result);
        }
        // finish runs on both paths; without it the broadcast would stay pending.
        this.pendingResult.finish();
    }
}
