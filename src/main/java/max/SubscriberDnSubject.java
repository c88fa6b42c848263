/*
 * A single shared caller ID option whose label is always "Subscriber DN" and whose summary
 * resource ID is 0, which Android never assigns to a real resource.
 */
package max;

public final class SubscriberDnSubject extends CallerIdOption {
    public static final String displayName = "Subscriber DN";

    public static final SubscriberDnSubject INSTANCE = new SubscriberDnSubject();

    public SubscriberDnSubject() {
        super(null);
    }

    @Override
    public String getLabel() {
        return displayName;
    }

    @Override
    public int getSummaryResId() {
        return 0;
    }
}
