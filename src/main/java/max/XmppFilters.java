/*
 * Offers static entry points taking a Smack XmppInputOutputFilter, one inbound and one outbound.
 */
package max;

import org.jivesoftware.smack.XmppInputOutputFilter;

public final class XmppFilters {
    public static void addInboundFilter(XmppInputOutputFilter inboundFilter) {}

    public static void addOutboundFilter(XmppInputOutputFilter outboundFilter) {}
}
