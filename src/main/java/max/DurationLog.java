package max;

/** Logs how long a step took: the prefix, the duration and the suffix in one line. */
public final class DurationLog {
    public static void log(String prefix, long duration, String suffix, AppLog2 log) {
        log.info(prefix + duration + suffix);
    }
}
