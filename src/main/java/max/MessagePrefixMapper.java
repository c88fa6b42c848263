/*
 * A one-argument function that prepends "messages." to a string, so "inbox" becomes
 * "messages.inbox". It keeps no state, so the shared INSTANCE can be reused.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Prefixes a value with {@code "messages."}.
 */
public final class MessagePrefixMapper extends Lambda implements Function1 {
    public static final MessagePrefixMapper INSTANCE = new MessagePrefixMapper();
    public MessagePrefixMapper() {
        super(1);
    }
    @Override
    public Object invoke(Object value) {
        String it = (String) value;
        Intrinsics.checkNotNullParameter(it, "it");
        return "messages." + it;
    }
}
