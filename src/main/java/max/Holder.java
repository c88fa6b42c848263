/*
 * Two empty interfaces, one nested in the other, that declare no members.
 */
package max;

public interface Holder {

    public interface Nested {
    }
}
