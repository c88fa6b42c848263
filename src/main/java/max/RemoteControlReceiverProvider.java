package max;

import com.cysadex.call.RemoteControlReceiver;

/**
 * Returns a new RemoteControlReceiver with no constructor dependencies; scope and arg are only
 * checked.
 */
public final class RemoteControlReceiverProvider extends at1 implements dy0 {
    public static final RemoteControlReceiverProvider INSTANCE = new RemoteControlReceiverProvider();

    public RemoteControlReceiverProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new RemoteControlReceiver();
    }
}
