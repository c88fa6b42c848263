/*
 * Marker interface that adds nothing to BitmapCacheMarker.
 */
package max;

public interface TypedMarker2 extends BitmapCacheMarker {
}
