package max;

/**
 * Abstract base that adds nothing to ServerContact.
 */
public abstract class AbstractDisposable implements ServerContact {
}
