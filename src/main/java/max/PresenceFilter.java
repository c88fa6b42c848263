/*
 * One callback object serves many functional interfaces, and its int kind picks the behaviour
 * inside each method. test checks that a list is non-empty or runs a message through
 * OUTGOING_MARKABLE. apply turns a String into IQ data, or answers a Pair with a new Object.
 * accept logs a presence-handling failure. Callers must pass the argument type that the chosen
 * kind casts to, or a ClassCastException follows.
 */
package max;

import com.cysadex.main.frontend.MainActivity;

import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.AbstractIqBuilder;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.filter.NotFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smackx.chat_markers.filter.ChatMarkersFilter;
import org.jivesoftware.smackx.chat_markers.filter.EligibleForChatMarkerFilter;
import org.jivesoftware.smack.util.Function;
import org.jivesoftware.smack.util.Predicate;
import org.jivesoftware.smackx.chat_markers.ChatMarkersManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class PresenceFilter implements io.reactivex.rxjava3.functions.Function, io.reactivex.rxjava3.functions.Predicate, io.reactivex.rxjava3.functions.Consumer, ValueConsumer, Function, Predicate, TabFactory {
    /**
     * These are shared instances for kinds 0 to 6. Only kinds 0, 2 and 4 have branches of their
     * own; every other kind takes each method's default path.
     */
    public static final PresenceFilter FILTER_0 = new PresenceFilter(0);

    public static final PresenceFilter FILTER_1 = new PresenceFilter(1);

    public static final PresenceFilter FILTER_2 = new PresenceFilter(2);

    public static final PresenceFilter FILTER_3 = new PresenceFilter(3);

    public static final PresenceFilter FILTER_4 = new PresenceFilter(4);

    public static final PresenceFilter FILTER_5 = new PresenceFilter(5);

    public static final PresenceFilter FILTER_6 = new PresenceFilter(6);

    public final int kind;

    // The filter ChatMarkersManager applies to outgoing messages before marking them markable.
    static final StanzaFilter OUTGOING_MARKABLE = new AndFilter(MessageTypeFilter.NORMAL_OR_CHAT,
            MessageWithBodiesFilter.INSTANCE, new NotFilter(ChatMarkersFilter.INSTANCE), EligibleForChatMarkerFilter.INSTANCE);

    public PresenceFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object filter) {
        Throwable it = (Throwable) filter;
        RosterProcessor.LOG.error("Failed handling presence changes");
    }

    @Override
    public final Object apply(Object x) {
        int i = this.kind;
        // Kind 4 ignores its Pair argument and returns a fresh Object; every other kind must
        // receive a String.
        if (i != 4) {
            return StanzaBuilder.buildIqData((String) x);
        }
        Pair pair3 = (Pair) x;
        AppLog2 appLog2 = MainActivity.logger;
        return new Object();
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.kind;
        // Kinds 0 and 2 both report whether the list has elements. A null list throws from the
        // Kotlin null check, which names "objects" for kind 0 and "it" for kind 2.
        if (i == 0) {
            Collection objects = (List) obj;
            Intrinsics.checkNotNullParameter(objects, "objects");
            return !objects.isEmpty();
        } else if (i != 2) {
            // Kinds 1 and 3 to 6 land here. The message passes only if it is normal or chat, has a
            // body, is not itself a chat marker, and is eligible for one.
            return OUTGOING_MARKABLE.accept((Message) obj);
        } else {
            AppLog2 appLog2 = RosterProcessor.LOG;
            Collection it = (List) obj;
            Intrinsics.checkNotNullExpressionValue(it, "it");
            return !it.isEmpty();
        }
    }
}
