package max;

/** Starts the message builders of the Koin definitions. */
public final class StringBuilderFactory {

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
