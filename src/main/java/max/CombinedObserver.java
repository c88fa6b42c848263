package max;

/**
 * Combines the fusion-source and disposable contracts in one type and adds no members.
 */
public interface CombinedObserver<T> extends FusionSource<T>, Disposable {
}
