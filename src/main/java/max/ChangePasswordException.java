package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * Exception for a general failure while changing the password.
 */
public final class ChangePasswordException extends VVMException {
    public ChangePasswordException(String message) {
        super(message);
        // The general change-password error resource is used whatever message is given.
        this.errorMessageRes = R.string.ERROR_CHANGE_PASSWORD_GENERAL;
    }
}
