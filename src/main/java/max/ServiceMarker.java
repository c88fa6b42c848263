/*
 * Interface that declares nothing of its own beyond what BaseMarker provides.
 */
package max;

public interface ServiceMarker extends BaseMarker {
}
