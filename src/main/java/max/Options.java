package max;

public final class Options
{
    public final static Options EMPTY;
    public final static Options DEFAULT;
    public final Source source;
    public final Target target;
    public final boolean enabled;
    public final boolean strict;

    static {
        EMPTY = null;
        // Flag bit 0x8 forces strict to false, so DEFAULT is non-strict.
        DEFAULT = new Options(null, null, false, false, 8);
    }

    public Options(
            final Source source, final Target target, final boolean b, final boolean strict) {
        this.source = source;
        this.target = target;
        this.enabled = b;
        this.strict = strict;
    }

    /**
     * When bit 0x8 of n is set, strict is forced to false whatever was passed.
     */
    public Options(final Source source, final Target target, final boolean b, boolean strict, final int n) {
        strict = (((n & 0x8) != 0x0) ? false : strict);
        this.source = source;
        this.target = target;
        this.enabled = b;
        this.strict = strict;
    }
}
