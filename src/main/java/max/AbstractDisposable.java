package max;

/**
 * Abstract base that adds nothing to jb3.
 */
public abstract class AbstractDisposable implements jb3 {
}
