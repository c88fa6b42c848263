/*
 * Handler that carries Intents to its looper's thread. sendIntent packs an intent and an int into
 * a message with what 0. handleMessage passes any Intent payload to the subclass's onIntent and
 * logs every other message as unexpected.
 */
package max;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import kotlin.jvm.internal.Intrinsics;

public abstract class IntentHandler extends Handler {
    public static final AppLog2 logger = new AppLog2(IntentHandler.class);

    public final void sendIntent(Intent intent, int i) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Message message = obtainMessage();
        Intrinsics.checkNotNullExpressionValue(message, "obtainMessage()");
        // arg1 travels with the message, but handleMessage does not read it.
        message.arg1 = i;
        message.obj = intent;
        message.what = 0;
        // sendMessage returns false when the looper is exiting; the intent is then dropped after
        // the error is logged.
        if (!sendMessage(message)) {
            logger.error("Unable to send message to handler thread");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Object obj = msg.obj;
        if (obj instanceof Intent) {
            onIntent((Intent) obj);
        } else {
            logger.error("Unexpected message: " + msg);
        }
    }

    public abstract void onIntent(Intent intent);

    public IntentHandler(Looper looper) {
        super(looper);
        Intrinsics.checkNotNullParameter(looper, "looper");
    }
}
