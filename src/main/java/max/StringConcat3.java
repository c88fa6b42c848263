package max;

public final class StringConcat3 {
    /**
     * Returns the builder rather than a String, so callers can keep appending.
     */
    public static final StringBuilder concat(String $receiver, String other, String other2, String other3, String other4) {
        StringBuilder append = new StringBuilder().append($receiver).append(other).append(other2).append(other3).append(other4);
        return append;
    }
}
