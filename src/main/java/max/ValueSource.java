/*
 * A single-method interface that supplies a SourceValue through getValue.
 */
package max;

public interface ValueSource {
    SourceValue getValue();
}
