/*
 * Handles a tap on one callback-number row. It logs the tap with both numbers hashed by
 * PiiRedactor, stores a new MyPhonesConfig for that row on the adapter's activity, and opens the
 * adapter's context menu for it. The row's numbers, adapter and index are captured when the
 * listener is built, so each row needs its own instance.
 */
package max;

import android.view.View;

import com.cysadex.ctd.frontend.CallbackNumbersActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackNumberClickListener implements View.OnClickListener {
    public final String phoneNumber;
    public final String callbackNumber;
    public final CallbackNumbersAdapter owner;
    public final int index;

    public CallbackNumberClickListener(String phoneNumber, String callbackNumber, CallbackNumbersAdapter callbackNumbersAdapter, int index) {
        this.phoneNumber = phoneNumber;
        this.callbackNumber = callbackNumber;
        this.owner = callbackNumbersAdapter;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        String phoneNumber = this.phoneNumber;
        String callbackNumber = this.callbackNumber;
        CallbackNumbersAdapter callbackNumbersAdapter = this.owner;
        int index = this.index;
        // Throws if the captured adapter is null, before anything is logged.
        Intrinsics.checkNotNullParameter(callbackNumbersAdapter, "this$0");
        AppLog2 log = new AppLog2(CallbackNumbersAdapter.class);
        PiiRedactor redactor = PiiRedactor.instance;
        MessageLogger3.log("Clicked on my phone ", redactor.hash(phoneNumber), ":", redactor.hash(callbackNumber), log);
        // showContextMenu reads the config back from the activity, so setMyPhonesConfig must run
        // first. The trailing true is passed on each click.
        callbackNumbersAdapter.activity.setMyPhonesConfig(new CallbackNumbersActivity.MyPhonesConfig(index, phoneNumber, callbackNumber, true));
        callbackNumbersAdapter.showContextMenu(callbackNumbersAdapter.activity.getMyPhonesConfig());
    }
}
