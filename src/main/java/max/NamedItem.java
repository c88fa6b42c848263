package max;

/**
 * Passes the string straight to nu1 and adds no behaviour.
 */
public final class NamedItem extends nu1 {
    public NamedItem(String str) {
        super(str);
    }
}
