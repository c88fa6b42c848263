/*
 * Immutable pair of a ComparableKey and a boolean flag, both set once in the constructor.
 */
package max;

public final class TypeWithFlag {

    public final ComparableKey type;
    public final boolean flag;

    public TypeWithFlag(ComparableKey type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }
}
