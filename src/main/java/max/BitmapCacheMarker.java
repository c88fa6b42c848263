/*
 * Marker subtype that declares no members of its own.
 */
package max;

public interface BitmapCacheMarker extends Marker {}
