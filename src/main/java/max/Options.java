/*
 * An immutable holder for a nullability qualifier, a mutability qualifier and two flags. The
 * five-argument constructor also takes a flag mask that can force strict off. DEFAULT has both
 * qualifiers null and both flags false, and EMPTY is null.
 */
package max;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.MutabilityQualifier;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier;

public final class Options
{
    public final static Options EMPTY;
    public final static Options DEFAULT;
    public final NullabilityQualifier source;
    public final MutabilityQualifier target;
    public final boolean enabled;
    public final boolean strict;

    static {
        EMPTY = null;
        DEFAULT = new Options(null, null, false, false, 8);
    }

    public Options(
            final NullabilityQualifier source, final MutabilityQualifier target, final boolean b, final boolean strict) {
        this.source = source;
        this.target = target;
        this.enabled = b;
        this.strict = strict;
    }

    public Options(final NullabilityQualifier source, final MutabilityQualifier target, final boolean b, boolean strict, final int n) {
        // Bit 0x8 of the mask forces strict to false, otherwise the passed value stands; e.g. n =
        // 8 gives false whatever strict was.
        strict = (((n & 0x8) != 0x0) ? false : strict);
        this.source = source;
        this.target = target;
        this.enabled = b;
        this.strict = strict;
    }
}
