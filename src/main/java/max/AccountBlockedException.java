package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * The server has blocked the account.
 */
public class AccountBlockedException extends VVMException {
    public AccountBlockedException() {
        super("Account blocked");
        this.errorMessageRes = R.string.ERROR_ACCOUNT_BLOCKED;
    }
}
