package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * A new password holds a character outside printable ASCII (32 to 126).
 */
public final class PasswordInvalidCharacterException extends VVMException {
    public PasswordInvalidCharacterException() {
        this.errorMessageRes = R.string.ERROR_CHANGE_PASSWORD_GENERAL;
    }
}
