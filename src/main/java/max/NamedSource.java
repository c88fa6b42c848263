package max;

/**
 * A source element that also exposes a name.
 */
public interface NamedSource extends SourceElement {
    String getName();
}
