/*
 * Password rule for minimum length that reports its error through a plural string resource.
 */
package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

public final class PasswordLengthException extends PasswordRequirement {
    public PasswordLengthException(int i) {
        super(i);
        this.messageResId = R.plurals.ERROR_CHANGE_PASSWORD_MINLENGTH;
    }
}
