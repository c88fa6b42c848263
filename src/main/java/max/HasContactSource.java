/*
 * Exposes a contact source for an implementing object, typed as TypeParameter.
 */
package max;

public interface HasContactSource {
    TypeParameter getContactSource();
}
