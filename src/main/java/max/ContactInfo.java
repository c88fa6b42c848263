/*
 * ContactBase subtype that declares no members of its own.
 */
package max;

public interface ContactInfo extends ContactBase {}
