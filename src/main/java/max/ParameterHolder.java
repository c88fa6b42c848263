/*
 * Holds one string, set once at construction and never changed.
 */
package max;

public final class ParameterHolder {
    public final String text;

    public ParameterHolder(String text) {
        super();
        this.text = text;
    }
}
