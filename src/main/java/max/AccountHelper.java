/*
 * Wraps the Android AccountManager, which is looked up through Koin on first use, to list and
 * remove accounts and to read, write and invalidate their auth tokens. setAuthToken encrypts a
 * non-null token with CryptoUtilsKt before storing it, and getAuthToken decrypts what it reads, so
 * values written here are held in encrypted form.
 */
package max;

import android.accounts.Account;
import android.accounts.AccountManager;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.Koin;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

/**
 * A utility class for performing account management actions.
 */
public final class AccountHelper implements KoinComponent {
    /**
     * Created in the constructor; the AccountManager is resolved on the first getAccountManager
     * call and reused afterwards.
     */
    public final Lazy accountManagerLazy;

    public static final AppLog2 LOG
            = new AppLog2(AccountHelper.class);

    public final AccountManager getAccountManager() {
        return (AccountManager) accountManagerLazy.getValue();
    }

    /**
     * Retrieve the list of accounts by type.
     */
    public final Account[] getAccountsByType(String type) {
        return getAccountManager().getAccountsByType(type);
    }

    /**
     * Invalidate the auth token of the given account.
     */
    public final void invalidateAuthToken(Account account) {
        // Peeks the token cached under the account's type used as the token type, and invalidates
        // that stored value as it is, without decrypting it.
        String authToken = getAccountManager().peekAuthToken(account, account.type);
        getAccountManager().invalidateAuthToken(account.type, authToken);
    }

    /**
     * Get the authentication token for the provided account and token type.
     */
    public final String getAuthToken(Account account,
                               String authTokenType) {
        String authToken = null;
        try {
            // peekAuthToken reads only the cached value; a missing token stays null and is never
            // decrypted.
            String encrypted = getAccountManager().peekAuthToken(account, authTokenType);
            if (encrypted != null) {
                authToken = CryptoUtilsKt.decryptString(encrypted);
            }
        } catch (RuntimeException e) {
            LOG.errorWithThrowable("Hit exception retrieving auth token", e);
        }

        return authToken;
    }

    /**
     * Remove the provided account.
     */
    public final void removeAccount(Account account) {
        // The activity, callback and handler are all null, so the removal result is not observed
        // here.
        getAccountManager().removeAccount(account, null, null, null);
    }

    /**
     * Set the authentication token for the provided account and token type.
     */
    public final void setAuthToken(Account account,
                             String authTokenType,
                             String authToken) {
        String encrypted = null;
        // A null token is passed to setAuthToken unencrypted.
        if (authToken != null) {
            encrypted = CryptoUtilsKt.encryptString(authToken);
        }
        getAccountManager().setAuthToken(account, authTokenType, encrypted);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public AccountHelper() {
        // SYNCHRONIZED mode means concurrent first reads resolve the AccountManager only once.
        accountManagerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
                new AccountManagerProvider(this, (Qualifier)null, (Function0)null));
    }
}
