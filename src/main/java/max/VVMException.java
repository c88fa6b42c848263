package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * A request to the account server failed for a reason that the server or the app's handling of
 * its reply gave; errorMessageRes is the string that tells the user.
 */
public class VVMException extends Exception {
    public int errorMessageRes = R.string.ERROR_SERVER_ERROR;

    public VVMException() {
    }

    public VVMException(String message) {
        super(message);
    }

    /** The string resource id of the message shown to the user. */
    public final int messageId() {
        return errorMessageRes;
    }
}
