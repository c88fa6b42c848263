/*
 * Password requirement that hands its int to the superclass and uses a plurals resource as its
 * error message.
 */
package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

public final class MaxLengthPluralHolder extends PasswordRequirement {
    public MaxLengthPluralHolder(int i) {
        super(i);
        this.messageResId = R.plurals.ERROR_CHANGE_PASSWORD_MAXLENGTH;
    }
}
