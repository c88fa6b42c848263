package max;

import com.cysadex.call.MiscBroadcastReceiver;

/**
 * Returns a new MiscBroadcastReceiver with no constructor arguments; scope and arg are only
 * checked.
 */
public final class MiscBroadcastReceiverProvider extends at1 implements dy0 {
    public static final MiscBroadcastReceiverProvider INSTANCE = new MiscBroadcastReceiverProvider();

    public MiscBroadcastReceiverProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new MiscBroadcastReceiver();
    }
}
