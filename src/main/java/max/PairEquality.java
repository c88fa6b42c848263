/*
 * Adapts a Pair to the equality and hash builders. Both methods visit the first element and then
 * the second, so equal pairs hash alike. compare casts the other object to Pair.
 */
package max;

import org.jivesoftware.smack.util.EqualsUtil;
import org.jivesoftware.smack.util.HashCode;
import org.jivesoftware.smack.util.Pair;

public final class PairEquality implements EqualsUtil.EqualsComperator, HashCode.Calculator {
    public final Pair pair;

    public PairEquality(Pair pair, int kind) {
        this.pair = pair;
    }

    @Override
    public void calculateHash(HashCode.Builder builder) {
        builder.append(this.pair.getFirst()).append(this.pair.getSecond());
    }

    @Override
    public void compare(EqualsUtil.Builder builder, Object other) {
        builder.append(this.pair.getFirst(), ((Pair) other).getFirst()).append(this.pair.getSecond(), ((Pair) other).getSecond());
    }
}
