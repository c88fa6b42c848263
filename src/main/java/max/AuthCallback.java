package max;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;

/**
 * The result of asking the account manager for the account's token after a password was found
 * missing. The account manager itself shows the authenticator's password screen from the
 * activity; this callback only reports how that ended.
 */
public final class AuthCallback implements AccountManagerCallback<Bundle> {
    public static final AppLog2 LOG = new AppLog2(AuthCallback.class);
    public final PasswordRequiredHandler handler;
    public final Activity activity;

    public AuthCallback(PasswordRequiredHandler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        try {
            Bundle result = future.getResult();
            String accountName = result.getString(AccountManager.KEY_ACCOUNT_NAME);
            boolean hasToken = result.getString(AccountManager.KEY_AUTHTOKEN) != null;
            LOG.info("Password prompt finished for " + PiiRedactor.instance.hash(accountName) + ", token " + (hasToken ? "received" : "not received"));
        } catch (Exception e) {
            LOG.warn("Password prompt did not complete: " + e);
        }
    }
}
