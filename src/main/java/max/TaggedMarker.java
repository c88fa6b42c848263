/*
 * Empty interface with no methods, usable only as a type tag.
 */
package max;

public interface TaggedMarker {
}
