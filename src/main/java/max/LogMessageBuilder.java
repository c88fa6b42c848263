package max;

/** Starts a log message from parts, to which more can be appended. */
public final class LogMessageBuilder {
    private LogMessageBuilder() {
    }

    public static StringBuilder start(Object... parts) {
        return LabelBuilder.start(parts);
    }
}
