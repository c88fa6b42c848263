package max;

/**
 * Callback notified through start() and stop().
 */
public interface ActionCallback2 {
    void start();

    void stop();
}
