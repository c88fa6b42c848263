package max;

/**
 * An ObservableFeature that exposes the ObservableFeature it delegates to.
 */
public interface DelegatingScope extends ObservableFeature {
    ObservableFeature getDelegate();
}
