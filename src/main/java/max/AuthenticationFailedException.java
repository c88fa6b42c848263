package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * The server refused the user's number, password or token.
 */
public class AuthenticationFailedException extends VVMException {
    public AuthenticationFailedException() {
        super("Authentication failed");
        this.errorMessageRes = R.string.ERROR_BAD_CREDENTIALS;
    }
}
