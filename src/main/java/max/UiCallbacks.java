package max;

/**
 * Callbacks a UI host implements to show a message, request permissions, dismiss or handle a
 * cancel.
 */
public interface UiCallbacks 
{
	public void showMessage(String message);
	public void requestPermissions(final String [] perms);
	public void dismiss();
	public void onCancel();
}
