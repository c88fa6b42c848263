package max;

/**
 * An annotation of a Java element, as its owner (ChildProvider) finds it by name and lists it.
 */
public interface Child {
}
