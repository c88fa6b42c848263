package max;

/**
 * Marks the contact data read from the CommPortal server (CPContact).
 */
public interface CPItem {
}
