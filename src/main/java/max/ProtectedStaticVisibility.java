package max;

/**
 * Represents `protected` + `static` visibility.
 */
public final class ProtectedStaticVisibility extends VisibilityBase {
    public static final ProtectedStaticVisibility INSTANCE = new ProtectedStaticVisibility();

    public ProtectedStaticVisibility() {
        super("protected_static", true);
    }

    @Override
    public VisibilityBase normalize() {
        // Normalizes to plain protected, dropping static.
        return StandardVisibilities.Protected.INSTANCE;
    }

    @Override
    public String getName() {
        // The static part is kept inside a comment, so the printed name still reads as protected.
        return "protected/*protected static*/";
    }
}
