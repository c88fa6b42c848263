/*
 * Sets the MessageSync name to SubscriberAllMessages. All behaviour comes from MessageSync with
 * the given parameters and settings.
 */
package max;

/**
 * Subscription to the "SubscriberAllMessages" data.
 */
public final class SubscriberAllMessagesSubscription extends MessageSync {
    public SubscriberAllMessagesSubscription(SiParameters siParameters, SubscriberAccountSettings settings) {
        super("SubscriberAllMessages", siParameters, settings);
    }
}
