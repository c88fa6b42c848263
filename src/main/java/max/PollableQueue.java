package max;

/**
 * Narrows poll() so it returns the queue's element type.
 */
public interface PollableQueue<T> extends Pollable<T> {
    @Override
    T poll();
}
