package max;

public interface DelayedResumer {
    /**
     * The unit of t is not stated by this interface.
     */
    void resumeAfterDelay(long t, Continuation2<? super UnitSingleton> continuation);
}
