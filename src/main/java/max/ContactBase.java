package max;

/**
 * A contact as a list item knows it: its lookup key, by which the contact is opened (null when it
 * has none).
 */
public interface ContactBase {
    String getLookupKey();
}
