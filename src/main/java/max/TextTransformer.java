/*
 * Three string transforms: escape, format and parse, where parse may throw
 * InvalidArgumentException.
 */
package max;

public interface TextTransformer {
    String escape(String str);

    String format(String str);

    String parse(String str) throws InvalidArgumentException;
}
