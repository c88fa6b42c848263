/*
 * Callback with paired start and stop calls.
 */
package max;

public interface SecureConnectionCallback {
    void start();

    void stop();
}
