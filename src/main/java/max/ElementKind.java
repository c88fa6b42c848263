/*
 * Two element kinds: a package or a classifier.
 */
package max;

public enum ElementKind {

    PACKAGE,

    CLASSIFIER
}
