/*
 * Connects the Android sync framework to AppService. On each sync run, onPerformSync logs the
 * account through PiiRedactor and starts AppService with a sync-messages action, passing the
 * account name as the mailbox number. The adapter does no syncing itself and never writes to
 * syncResult.
 */
package max;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.cysadex.engine.AppService;
import androidx.core.content.ContextCompat;

/**
 * Sync adapter that starts the AppService to sync the messages of the synced account.
 */
public final class AccountSyncAdapter extends AbstractThreadedSyncAdapter {
    public static final AppLog2 log = new AppLog2(AccountSyncAdapter.class);

    public AccountSyncAdapter(Context context) {
        // The true argument is AbstractThreadedSyncAdapter's autoInitialize flag.
        super(context, true);
    }

    /**
     * @see AbstractThreadedSyncAdapter#onPerformSync(Account, Bundle, String, ContentProviderClient, SyncResult)
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        log.info("onPerformSync for " + PiiRedactor.INSTANCE.accountToString(account));

        Intent intent = new Intent(getContext(), AppService.class);
        intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.SYNC_ACCOUNT_MESSAGES_ACTION");
        intent.putExtra("MailboxNumber", account.name);
        // A foreground-service start lets a sync thread launch the service on recent Android
        // versions.
        ContextCompat.startForegroundService(getContext(), intent);
    }
}
