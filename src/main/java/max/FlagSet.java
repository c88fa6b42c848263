/*
 * Fixed sets of integer flags. Each set is a singleton subclass whose getFlags returns a bit mask,
 * and toString prints the subclass name.
 */
package max;

import java.util.Objects;

public abstract class FlagSet {

    public static final class CombinedFlagSet extends FlagSet {

        public static final CombinedFlagSet INSTANCE = new CombinedFlagSet();

        public static final int FLAGS;

        static {
            FlagValues.Companion companion = FlagValues.Companion;
            Objects.requireNonNull(companion);
            int all = FlagValues.ALL;
            Objects.requireNonNull(companion);
            int firstExcluded = FlagValues.FIRST_EXCLUDED;
            Objects.requireNonNull(companion);
            // Keeps every bit of ALL except the two excluded masks, and is computed once when the
            // class loads. For example, ALL 0b111 with exclusions 0b001 and 0b010 gives 0b100.
            FLAGS = (~(FlagValues.SECOND_EXCLUDED | firstExcluded)) & all;
        }

        @Override
        public int getFlags() {
            return FLAGS;
        }
    }

    public static final class EmptyFlagSet extends FlagSet {

        public static final EmptyFlagSet INSTANCE = new EmptyFlagSet();

        @Override
        public int getFlags() {
            return 0;
        }
    }

    public abstract int getFlags();

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
