package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * Too many failed logins: the server locks the account for a while.
 */
public class RetryLimitExceededException extends VVMException {
    public RetryLimitExceededException() {
        super("Retry limit exceeded");
        this.errorMessageRes = R.string.ERROR_RETRY_LIMIT_EXCEEDED;
    }
}
