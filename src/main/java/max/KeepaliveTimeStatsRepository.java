package max;

import java.util.ArrayDeque;

/**
 * How late the IM keepalive wake-ups come: each wake-up's delay as a percentage of its interval
 * (the oldest dropped once 1000 are kept), and the last interval in seconds.
 */
public final class KeepaliveTimeStatsRepository {
    public final Histogram histogram = new Histogram();
    public long lastIntervalSeconds;

    /** The recorded values, oldest first. */
    public static final class Histogram {
        private final ArrayDeque<Double> values = new ArrayDeque<>();
        public int itemCount;

        public synchronized void add(double value) {
            values.addLast(value);
            itemCount = values.size();
        }

        public synchronized boolean isEmpty() {
            return values.isEmpty();
        }

        public synchronized double removeFirst() {
            double first = values.removeFirst();
            itemCount = values.size();
            return first;
        }
    }
}
