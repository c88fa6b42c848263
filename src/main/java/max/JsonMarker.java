/*
 * JsonMarker is an interface that declares no members.
 */
package max;

public interface JsonMarker {}
