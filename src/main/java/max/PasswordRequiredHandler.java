/*
 * Handles a request for the user to enter a password. It finishes the current activity, asks the
 * app service to unregister when SIP or unregistered VoIP is enabled, and asks the Android account
 * manager for an auth token for the mailbox account. The account helper comes from Koin through a
 * lazy holder, while the settings are looked up on each call.
 */
package max;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.cysadex.engine.AppService;

import java.util.Objects;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.LazyKt;

public final class PasswordRequiredHandler extends BaseAuthHandler implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(PasswordRequiredHandler.class);
    public final MailboxSticky.Entry accountParams;
    /**
     * Created on first use under a lock, so concurrent callers share one AccountHelper.
     */
    public final Lazy accountManager = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AccountManagerInitializer(this, null, null));

    public PasswordRequiredHandler(MailboxSticky.Entry params) {
        this.accountParams = params;
    }

    @Override
    public void onPasswordRequired(Activity activity) {
        AppLog2 log = LOG;
        activity.toString();
        Objects.requireNonNull(log);
        // Nothing happens when the activity is already finishing, so a repeated call does not
        // restart the flow.
        if (!activity.isFinishing()) {
            log.warn("User needs to enter password, finishing activity " + activity);
            activity.finish();
            // The settings come from this handler's own scope if it has one, otherwise from the
            // root scope. The same lookup is done twice, once for each flag.
            boolean isScopeOwner = (Object) this instanceof KoinScopeComponent;
            if (((CosSettings) (isScopeOwner ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)).isSipEnabled()
                    || ((CosSettings) (isScopeOwner ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)).isUnregisteredVoip()) {
                Intent serviceIntent = new Intent(activity, AppService.class);
                serviceIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.UNREGISTER_AND_CLEAR_PPS_DATA");
                activity.startService(serviceIntent);
            }
            String mailboxNumber = this.accountParams.mailboxNumber;
            PreferenceStore2 preferenceStore = PreferenceStore2.INSTANCE;
            String keyPrefix = PreferenceStore2.keyPrefix;
            // The account name is the mailbox number, and the account type is the preference
            // store's key prefix.
            Account androidAccount = new Account(mailboxNumber, keyPrefix);
            // Passing the activity lets the account manager start its own credential prompt. The
            // result goes to AuthCallback, and the null handler means the callback runs on the
            // main thread.
            AuthCallback authCallback = new AuthCallback(this, activity);
            AccountHelper accountHelper = (AccountHelper) this.accountManager.getValue();
            String accountType = androidAccount.type;
            Intrinsics.checkNotNullExpressionValue(accountType, "account.type");
            Objects.requireNonNull(accountHelper);
            // The returned future is only checked for null; the result is read through the
            // callback, not here.
            Intrinsics.checkNotNullExpressionValue(accountHelper.getAccountManager().getAuthToken(androidAccount, accountType, null, activity, authCallback, null), "accountManager.getAuthTo…ck,\n        handler\n    )");
        }
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
