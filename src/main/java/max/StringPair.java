/*
 * Immutable holder of two strings; the constructor accepts null for either.
 */
package max;

public class StringPair
{
    public final String first;
    public final String second;
    
    public StringPair(final String first, final String second) {
        this.first = first;
        this.second = second;
    }
}
