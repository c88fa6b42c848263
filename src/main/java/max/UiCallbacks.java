package max;

/**
 * Callbacks a UI host implements to show a message, request permissions, dismiss or handle a
 * cancel.
 */
public interface UiCallbacks 
{
	public void showMessage(String message);
	public default void requestPermissions(final String [] perms) {}
	public void dismiss();
	public void onCancel();

	/** A message went to these jids. */
	public default void onMessageSent(String[] jids) { onSendSuccess(jids); }

	public default void onSendSuccess(String[] recipients) {}

	/** A file transfer to this jid has started. */
	public default void onFileTransferStarted(String jid) { showMessage(jid); }

	/** The invitations to a group chat being created were withdrawn. */
	public default void onInvitationsCancelled() { onCancel(); }
}
