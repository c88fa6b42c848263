package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * The class of service allows none of the app's features, so the account cannot use the app.
 */
public final class NotAllowedException extends VVMException {
    public NotAllowedException() {
        this.errorMessageRes = R.string.ERROR_NOT_CONFIGURED;
    }
}
