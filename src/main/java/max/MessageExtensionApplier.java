/*
 * Adds one extension to a Smack message builder. The kind given at construction chooses between a
 * delivery-receipt request and an origin id, and the two shared instances cover both.
 */
package max;

import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.util.Consumer;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.sid.element.OriginIdElement;

public final class MessageExtensionApplier implements Consumer {
    public final int kind;
    public static final MessageExtensionApplier DELIVERY_RECEIPT = new MessageExtensionApplier(0);
    public static final MessageExtensionApplier ORIGIN_ID = new MessageExtensionApplier(1);

    public MessageExtensionApplier(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be a MessageBuilder; anything else fails the cast with
                // ClassCastException.
                DeliveryReceiptRequest.addTo((MessageBuilder) obj);
                return;
            // Any kind other than 0 adds the origin id, not just 1.
            default:
                OriginIdElement.addTo((MessageBuilder) obj);
                return;
        }
    }
}
