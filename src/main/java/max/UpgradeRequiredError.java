/*
 * VVMException whose error message resource is the upgrade-required string.
 */
package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

public final class UpgradeRequiredError extends VVMException {
    public UpgradeRequiredError() {
        this.errorMessageRes = R.string.ERROR_UPGRADE_REQUIRED;
    }
}
