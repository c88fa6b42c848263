package max;

/**
 * Combines mo1 and FunctionMarker and declares no members of its own.
 */
public interface DeferredValue<R> extends mo1<R>, FunctionMarker<R> {
}
