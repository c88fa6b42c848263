package max;

public final class SharedConstants {
    /**
     * Shared default delay. Every reader gets the same instance.
     */
    public static final DelayedResumer defaultSetting = DelaySettings.DEFAULT_DELAY;
}
