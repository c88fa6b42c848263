/*
 * Callbacks for one recipient changing and for all recipients being cleared.
 */
package max;

public interface RecipientListener {
    void onRecipientChanged(Recipient recipient);

    void onRecipientsCleared();
}
