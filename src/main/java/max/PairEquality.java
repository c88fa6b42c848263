package max;

import org.jivesoftware.smack.util.EqualsUtil;
import org.jivesoftware.smack.util.HashCode;
import org.jivesoftware.smack.util.Pair;

public final class PairEquality implements EqualsUtil.EqualsComperator, HashCode.Calculator {
    public final Pair pair;

    /**
     * The kind argument is not stored and has no effect.
     */
    public PairEquality(Pair pair, int kind) {
        this.pair = pair;
    }

    @Override
    public void calculateHash(HashCode.Builder builder) {
        Pair.b(this.pair, builder);
    }

    @Override
    public void compare(EqualsUtil.Builder builder, Object other) {
        // other must be a Pair, otherwise the cast throws ClassCastException.
        Pair.a(this.pair, builder, (Pair) other);
    }
}
