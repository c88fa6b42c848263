/*
 * An empty interface that types can implement as a tag.
 */
package max;

public interface Marker2 {
}
