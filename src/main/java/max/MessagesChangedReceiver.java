/*
 * Listens for the messages-changed broadcast on one of two content URIs. While logged in, and with
 * a login state other than 4, it passes the intent's syncdone flag to the callback; otherwise it
 * only logs.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;

public final class MessagesChangedReceiver extends BroadcastFilterReceiver {
    /**
     * One logger shared by all instances.
     */
    public static final AppLog2 log = new AppLog2(MessagesChangedReceiver.class);
    public final BooleanCallback callback;
    public final boolean useSecondUri;

    public MessagesChangedReceiver(BooleanCallback callback, boolean useSecondUri) {
        this.callback = callback;
        this.useSecondUri = useSecondUri;
    }

    @Override
    public IntentFilter createIntentFilter() {
        // The filter matches only intents with this action whose data URI has the chosen URI's
        // scheme, host and exact path. A path type of 0 is a literal match, and the null port
        // accepts any port.
        Uri uri;
        if (useSecondUri) {
            MessagesContract contract = MessagesContract.INSTANCE;
            uri = MessagesContract.ALT_MESSAGES_URI;
        } else {
            MessagesContract contract = MessagesContract.INSTANCE;
            uri = MessagesContract.MESSAGES_URI;
        }
        IntentFilter filter = new IntentFilter("com.cysadex.cp.New_Horizon_Communications_1216.MESSAGES_CHANGED");
        filter.addDataScheme(uri.getScheme());
        filter.addDataAuthority(uri.getHost(), null);
        filter.addDataPath(uri.getPath(), 0);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        LoginStateKt loginState = LoginStateKt.INSTANCE;
        // Both conditions must hold: logged in, and a login state code other than 4. If either
        // fails, the broadcast is ignored.
        if (LoginStateKt.isLoggedIn() && (LoginStateKt.getLoginState() == 4 ? 1 : 0) == 0) {
            log.info("Messages changed broadcast received");
            // A missing syncdone extra counts as false.
            boolean booleanExtra = intent.getBooleanExtra("syncdone", false);
            callback.setEnabled2(booleanExtra);
        } else {
            log.info("Messages changed broadcast ignored - not logged in");
        }
    }
}
