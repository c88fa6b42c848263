/*
 * A Node that points to a target Node and reports whether that target is resolved.
 */
package max;

public interface JsonNodeView extends Node {
    Node getTarget();

    boolean isResolved();
}
