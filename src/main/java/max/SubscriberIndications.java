package max;

import org.json.JSONObject;

/**
 * The account's call manager indications from the server: the business call manager, do not
 * disturb, find-me-follow-me with its rules, unconditional call forwarding and the priority
 * numbers, with what the call manager screens derive from them.
 */
public final class SubscriberIndications {
    public final BcmSubscriber callManager;
    public final DoNotDisturb doNotDisturb;
    public final FmfmSubscriber findMeFollowMe;
    public final Forwarding forwarding;
    public final ProfileLoaderBase rules;
    public final ProfileLoaderBase numbersHandler;

    public SubscriberIndications(BcmSubscriber callManager, DoNotDisturb doNotDisturb, FmfmSubscriber findMeFollowMe,
                                 Forwarding forwarding, ProfileLoaderBase rules, ProfileLoaderBase numbersHandler) {
        this.callManager = callManager;
        this.doNotDisturb = doNotDisturb;
        this.findMeFollowMe = findMeFollowMe;
        this.forwarding = forwarding;
        this.rules = rules;
        this.numbersHandler = numbersHandler;
    }

    public boolean isDoNotDisturbEnabled() {
        return doNotDisturb.subscribed && doNotDisturb.enabled;
    }

    /** With do not disturb on, priority callers still ring when the user allows them. */
    public boolean allowsPriorityCallers() {
        return doNotDisturb.priorityCallersSubscribed && doNotDisturb.priorityCallersAllowed;
    }

    /** Find-me-follow-me at the enhanced level rings the phones in the order of its rules. */
    public boolean isRingInOrder() {
        return findMeFollowMe.subscribed && !findMeFollowMe.disabled && findMeFollowMe.enhanced;
    }

    public String forwardingNumber() {
        return forwarding.subscribed ? forwarding.number : null;
    }

    /** Reads {"Subscribed": {"Value": b}} as FmfmSubscriber does; a missing object reads false. */
    static boolean subscribedValue(JSONObject data, String name) {
        JSONObject value = data.optJSONObject(name);
        return value != null && value.optBoolean("Value");
    }

    /** "SubscriberDoNotDisturb": subscription, on/off and the priority callers option. */
    public static final class DoNotDisturb extends ProfileLoaderBase {
        public boolean subscribed;
        public boolean enabled;
        public boolean priorityCallersSubscribed;
        public boolean priorityCallersAllowed;

        public DoNotDisturb(SiParameters siParameters) {
            super("SubscriberDoNotDisturb", siParameters);
        }

        @Override
        public void parseJson(JSONObject data, JSONObject timestamps, boolean initial) {
            subscribed = subscribedValue(data, "Subscribed");
            enabled = subscribed && data.optBoolean("Enabled");
            priorityCallersSubscribed = subscribed && subscribedValue(data, "PriorityCallersSubscribed");
            priorityCallersAllowed = priorityCallersSubscribed && data.optBoolean("AllowPriorityCallers");
            notifyCallManagerChanged(initial);
        }
    }

    /** "SubscriberUncondCallForw": subscription, whether forwarding is on and its number. */
    public static final class Forwarding extends ProfileLoaderBase {
        public boolean subscribed;
        public boolean active;
        public String number;

        public Forwarding(SiParameters siParameters) {
            super("SubscriberUncondCallForw", siParameters);
        }

        @Override
        public void parseJson(JSONObject data, JSONObject timestamps, boolean initial) {
            subscribed = subscribedValue(data, "Subscribed");
            active = subscribed && data.optBoolean("Enabled");
            number = subscribed ? data.optString("Number", null) : null;
            notifyCallManagerChanged(initial);
        }
    }
}
