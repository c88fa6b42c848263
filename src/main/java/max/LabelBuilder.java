package max;

/** Starts a text from parts, to which more can be appended. */
public final class LabelBuilder {
    private LabelBuilder() {
    }

    public static StringBuilder start(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
