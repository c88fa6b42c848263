package max;

public interface TimedCounter extends Counter {
    int getCount();

    /**
     * Elapsed time in milliseconds, kept alongside the count.
     */
    long getDurationMillis();
}
