package max;

/** Starts the text of a definition's error message. */
public final class MessageBuilders {
    private MessageBuilders() {
    }

    public static StringBuilder start(String prefix) {
        return new StringBuilder(prefix);
    }
}
