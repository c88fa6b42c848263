/*
 * Package-private interface that declares no members.
 */
package max;

interface Marker3 {}
