/*
 * Sync adapter that hands each contacts sync request to ContactsSyncService. If the service's
 * contactsSync is set, it launches a PerformSyncCoroutine in the service's scope. Otherwise it
 * records the account with its upload flag in accountToSync. onPerformSync returns without waiting
 * for any coroutine it starts.
 */
package max;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.cysadex.contacts.ContactsSyncService;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ContactsSyncAdapter extends AbstractThreadedSyncAdapter {

    public final ContactsSyncService service;
    public static final AppLog2 LOG = new AppLog2(ContactsSyncAdapter.class);

    public ContactsSyncAdapter(Context context, boolean autoInitialize, ContactsSyncService service) {
        super(context, autoInitialize);
        this.service = service;
    }

    @Override public void onPerformSync(Account account, Bundle extras, String authority,
                                        ContentProviderClient provider, SyncResult syncResult) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Intrinsics.checkNotNullParameter(authority, "authority");
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(syncResult, "syncResult");
        // Upload is true only when the extras hold an "upload" key whose boolean value is true; a
        // missing key gives false.
        boolean performUpload = extras.containsKey("upload") && extras.getBoolean("upload");
        PiiRedactor.INSTANCE.accountToString(account);
        ContactsSyncService service = this.service;
        Objects.requireNonNull(service);
        PiiRedactor.INSTANCE.hash(account.name);
        if (service.contactsSync != null) {
            // The coroutine receives the service and the upload flag but not the account, and
            // launch returns at once without waiting for the sync to finish.
            BuildersKt.launch(service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PerformSyncCoroutine(service, performUpload, null));
        } else {
            // Not ready yet - remember the account so that it can be synced later.
            PiiRedactor.INSTANCE.hash(account.name);
            service.accountToSync.put(account, performUpload);
        }
    }

}
