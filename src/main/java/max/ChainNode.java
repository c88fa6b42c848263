/*
 * Immutable node of a singly linked chain, pairing one key with the node that follows it.
 */
package max;

public final class ChainNode {
    public final ComparableKey value;
    public final ChainNode next;

    public ChainNode(ComparableKey comparableKey, ChainNode next) {
        this.value = comparableKey;
        this.next = next;
    }
}
