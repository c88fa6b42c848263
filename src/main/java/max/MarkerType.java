/*
 * Declares no members, so implementing it adds only a type tag.
 */
package max;

public interface MarkerType {}
