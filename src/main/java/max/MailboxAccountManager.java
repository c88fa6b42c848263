/*
 * Tracks the app's single Mailbox, creating it from stored mailbox rows and clearing it when its
 * row or account goes away. Callers reach mailbox work through requireMailboxHandle, which resyncs
 * once through removeStaleMailboxes before throwing MailboxNotFoundException; checkAccount turns
 * that into AccountNotFoundException. logIn runs a ManualLoginThread and installs the mailbox it
 * reports, while loginMailbox marks the mailbox mid-login so removeStaleMailboxes leaves it alone.
 * onAccountsUpdated clears state for rows whose account vanished and broadcasts MAILBOXES_CHANGED,
 * which MailboxChangedReceiver answers by opening the database and running removeStaleMailboxes
 * again. ConnectivityReceiver clears call status on network loss and asks for a settings update.
 */
package max;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentQueryMap;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.PatternMatcher;
import android.provider.BaseColumns;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.Map;
import java.util.Objects;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;

/**
 * Keeps at most one Mailbox for the accounts of type PreferenceStore2.keyPrefix, and keeps it in step
 * with the stored mailbox rows and with account and connectivity broadcasts.
 */
public final class MailboxAccountManager implements OnAccountsUpdateListener, KoinComponent {
    /**
     * LOG is an alias for the same logger instance.
     */
    public static final AppLog2 log = new AppLog2(MailboxAccountManager.class);
    public static final AppLog2 LOG = log;
    
    /** The mailbox for which there is an account. */
    public Mailbox mailbox;

    /**
     * context, mailboxProvider and accountManager are not set in this class, so they must be
     * assigned before any method that uses them runs.
     */
    public AppContextWrapper context;
    public MailboxRepository mailboxProvider;
    public AccountHelper accountManager;
    
    /** The mailbox (if any) currently being logged into. Used to detect potential
     * race conditions between logging in and resolving mailboxes.
     */
    public Mailbox loginMailbox;
    
    public final MailboxChangedReceiver mailboxChangedReceiver = new MailboxChangedReceiver();
    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();


    /**
     * Checked by onAccountsUpdated and MailboxChangedReceiver, which skip all their work while it
     * is true.
     */
    public boolean shutdown;
    
    /**
     * Each lazy resolves its type from this component's own Koin scope if it is a
     * KoinScopeComponent, otherwise from the root scope, once and under a lock.
     */
    public final Lazy<Broadcaster> broadcasterLazy =
        LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> {
            KoinComponent component = this;
            return (Broadcaster) (component instanceof KoinScopeComponent
                ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null);
        });
    public final Lazy<MailboxDatabase> databaseLazy =
        LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> {
            KoinComponent component = this;
            return (MailboxDatabase) (component instanceof KoinScopeComponent
                ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(MailboxDatabase.class), null, null);
        });
    public final Lazy<CustomizationStore> settingsLazy =
        LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> {
            KoinComponent component = this;
            return (CustomizationStore) (component instanceof KoinScopeComponent
                ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CustomizationStore.class), null, null);
        });

    /**
     * Return the work request manager of the logged in mailbox, resolving the mailboxes
     * again if none is found. Throws a MailboxNotFoundException if there is still none.
     */
    public final WorkRequestManager requireMailboxHandle() {
        try {
            // The mailbox counts only while LoginStateKt.isLoggedIn() is true; otherwise it is
            // treated as absent even when the field is set.
            Mailbox handle = LoginStateKt.isLoggedIn() ? mailbox : null;
            if (handle != null) {
                return handle.getWorkRequestManager();
            } else { 
                log.warn("Mailbox not found");
                // Resyncing with the stored rows may create the mailbox, so the check is repeated
                // once before giving up.
                removeStaleMailboxes();
                handle = LoginStateKt.isLoggedIn() ? mailbox : null;
                if (handle != null) {
                    return handle.getWorkRequestManager();
                } else {
                    log.warn("Account for mailbox no longer exists");
                    throw new MailboxNotFoundException();
                }
            }
        } catch (Throwable t) {
            // The throwable is rethrown unchanged, checked or not, without being wrapped.
            throw sneakyThrow(t);
        }
    }
    
    /** Throws AccountNotFoundException when no logged-in mailbox is found (see requireMailboxHandle). */
    public final void checkAccount() throws AccountNotFoundException {
        try {
            requireMailboxHandle();
        } catch (Exception e) {
            // Only the not-found case is translated; any other failure propagates as it is.
            if (e instanceof MailboxNotFoundException) {
                throw new AccountNotFoundException();
            }
            throw sneakyThrow(e);
        }
    }

    /** The work request manager of the logged in mailbox; see requireMailboxHandle. */
    public final WorkRequestManager getWorkRequestManager() {
        return requireMailboxHandle();
    }

    /** Asks the mailbox's sync threads to update what the flags select (see refreshMailbox). */
    public final void requestSync(long flags) {
        // The flags go to refreshMailbox as its mailboxId argument, which passes them on to
        // updateSettingsFor.
        refreshMailbox(flags);
    }

    /**
     * Return the mailbox database.
     */
    public final MailboxDatabase getMailboxDatabase() {
        return this.databaseLazy.getValue();
    }
    
    /**
     * Asks the mailbox to update the given settings.
     */
    public final void refreshMailbox(long mailboxId) {
        Mailbox mailbox = this.mailbox;
        // With no mailbox this only logs; unlike requireMailboxHandle, the login state is not
        // checked.
        if (mailbox != null) {
            mailbox.updateSettingsFor(mailboxId, false);
        } else {
            log.error("Unable to find mailbox");
        }
    }

    /**
     * Sends a {@code ViewCallbacks} request to the work request manager of the mailbox.
     */
    public final ViewCallbacks sendRequest(long mailboxId, ViewCallbacks callbacks) {
        Mailbox mailbox = this.mailbox;
        if (mailbox != null) {
            // Both the missing-mailbox and the missing-manager paths report the not-logged-in
            // error to the listener and return null, so callers must handle a null result.
            WorkRequestManager manager = mailbox.workRequestManager;
            if (manager != null) {
                return manager.applyChanges(mailboxId, callbacks);
            } else {
                Mailbox.log.error("Missing WorkRequestManager");
                callbacks.getListener().onFailure(mailbox.context
                    .getString(R.string.ERROR_CHANGE_PASSWORD_NOTLOGGEDIN));
                return null;
            }
        } else {
            log.error("Unable to find mailbox");
            callbacks.getListener().onFailure(context.getString(R.string.ERROR_CHANGE_PASSWORD_NOTLOGGEDIN));
            return null;
        }
    }

    /**
     * Logs into the Mailbox counterpart asynchronously. The result is returned via a callback
     * in the listener.
     *
     * @param mailbox The mailbox to be logged in.
     * @param password The password.
     * @param listener The callback.
     */
    public final void logIn(Mailbox mailbox, String password, final LoginListener listener) {
        // An empty password fails at once with ERROR_NO_PASSWORD and no thread is started.
        if (password.length() > 0) {
            // Set before the thread starts, so a removeStaleMailboxes pass that runs during login
            // does not clear this mailbox.
            loginMailbox = mailbox;
            new ManualLoginThread(context, mailbox, password, new LoginListener() {
                @Override
                public void onError(String message, int code) {
                    listener.onError(message,code);
                }
    
                @Override
                public void onErrorCode(int resId) {
                    listener.onErrorCode(resId);
                }
    
                @Override
                public void onLoginSuccess(Mailbox mailbox, String username) {
                    // Only success replaces the current mailbox; errors are forwarded without
                    // changing state, and loginMailbox stays set until resolveMailboxes clears it.
                    MailboxAccountManager.this.mailbox = mailbox;
                    listener.onLoginSuccess(mailbox,username);
                }
            }).start();
        } else {
            listener.onErrorCode(R.string.ERROR_NO_PASSWORD);
        }
    }

    /**
     * Remove any accounts other than the primary account.
     */
    public final void resolveMailboxes(String primaryAccountName) {
        log.info("logInResult - resolve mailboxes");
        for (Account accountHandle : accountManager.getAccountsByType(PreferenceStore2.keyPrefix)) {
            // Every account of this type except the primary is removed, and the name is hashed
            // before it is logged.
            if (!accountHandle.name.equals(primaryAccountName)) {
                MessageLogger3.info("Remove old account ", PiiRedactor.instance.hash(accountHandle.name), log);
                accountManager.removeAccount(accountHandle);
            }
        }

        // Login is treated as finished here, so the pass below may now remove the mailbox if its
        // row is gone.
        loginMailbox = null;

        removeStaleMailboxes();
    }

    /**
     * Synchronized so that calls from the receivers and from requireMailboxHandle cannot
     * interleave and create two mailboxes.
     */
    public final synchronized void removeStaleMailboxes() {
        Cursor mailboxCursor = mailboxProvider.queryMailboxNumbers();
        if (mailboxCursor != null) {
            try (mailboxCursor) {
                // Rows are keyed by the _ID column as strings, which is why the mailbox id is
                // looked up through String.valueOf.
                ContentQueryMap cursorMap = new ContentQueryMap(mailboxCursor, BaseColumns._ID, false, null);
                Map<String, ContentValues> mailboxIdValues = cursorMap.getRows();
                
                Mailbox existingMailbox = mailbox;
                if (existingMailbox != null) {
                    if (!mailboxIdValues.containsKey(String.valueOf(existingMailbox.mailboxId))) {
                        // A mailbox that is also the one being logged in is kept even when its row
                        // is missing.
                        if (Objects.equals(loginMailbox, mailbox)) {
                            log.info("Not removing mailbox being logged in: " +
                                loginMailbox);
                        } else {
                            log.info("Mailbox no longer needed for ID: " + 
                                (existingMailbox != null ? (Long) existingMailbox.mailboxId : null));
                            if (existingMailbox != null) {
                                existingMailbox.clearAllState("Account missing");
                            }
                            mailbox = null;
                        }
                    }
                }
                
                // Only the first row processed creates a Mailbox, using that row's id and
                // getLatestMailboxValues; later rows find this.mailbox set and reuse it. With rows
                // 3 and 7, one mailbox is built from whichever key comes first, and
                // createWorkRequestManager runs on it twice.
                for (String idString : mailboxIdValues.keySet() ) {
                    long mailboxId = Long.parseLong(idString);

                    Mailbox mailbox = this.mailbox;
                    if (mailbox == null) {
                        ContentValues mailboxValues = mailboxProvider.getLatestMailboxValues();
                        mailbox = new Mailbox(mailboxId, mailboxValues, this, this.context,
                            new PasswordExpiryChecker(context));
                        this.mailbox = mailbox;
                    }
                    // createWorkRequestManager runs under the mailbox's workLock.
                    synchronized (mailbox.workLock) {
                        mailbox.createWorkRequestManager();
                    }
                }
            }
        }
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        log.info("onAccountsUpdated");

        if (shutdown) {
            log.warn("Already shutdown");
            return;
        }

        ContentQueryMap queryMap;
        try (Cursor mailboxCursor = mailboxProvider.queryMailboxNumbers()) {
            // These rows are keyed by the "number" column, which is matched against account names
            // below.
            queryMap = new ContentQueryMap(mailboxCursor, "number", false, null);
        }
        Map<String,ContentValues> mailboxesToRemove = queryMap.getRows();

        for (Account accountHandle : accounts) {
            if (accountHandle.type.equals(PreferenceStore2.keyPrefix)) {
                // Rows whose number matches an account of this type are dropped from the map;
                // those left have lost their account.
                mailboxesToRemove.remove(accountHandle.name);
            }
        }

        for (String accountName: mailboxesToRemove.keySet()) {
            log.info("Delete mailbox " + PiiRedactor.instance.hash(accountName));
            // For each orphaned row the current mailbox is cleared whatever its id, and the
            // broadcast carries that row's id appended to the content URI.
            long mailboxId = mailboxesToRemove.get(accountName).getAsLong(BaseColumns._ID);
            Mailbox mailbox = this.mailbox;
            if (mailbox != null) {
                mailbox.clearAllState("Account removed");
            }

            this.context.sendBroadcast(new Intent(
                "com.cysadex.cp.New_Horizon_Communications_1216.AccRemoved", ContentUris.withAppendedId(MailboxContract.contentUri, mailboxId)));
        }

        
        // Cache cleanup goes through the contact store's execute; the lambda returns Unit because
        // it is passed as a Kotlin function.
        this.context.getContactStore().execute(() -> {
            log.info("Delete any old cache directories");
            this.context.getContactStore().cleanup();
            return Unit.INSTANCE;
        });

        Intent broadcast = new Intent(
            "com.cysadex.cp.New_Horizon_Communications_1216.MAILBOXES_CHANGED", MailboxContract.contentUri);
        // Sent after the removals, and MailboxChangedReceiver responds to it by running
        // removeStaleMailboxes.
        broadcasterLazy.getValue().send(broadcast);
    }

    /** Rethrows the given throwable without the compiler requiring it to be declared. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
    
    /**
     * This class listens for and handles internal mailboxes changed
     * broadcasts.
     */
    public final class MailboxChangedReceiver extends BroadcastFilterReceiver {
        @Override
        public IntentFilter createIntentFilter() {
            // Matches the action only when the data URI has the contract URI's scheme and
            // authority; the empty prefix path accepts any path.
            IntentFilter filter = new IntentFilter("com.cysadex.cp.New_Horizon_Communications_1216.MAILBOXES_CHANGED");
            filter.addDataScheme(MailboxContract.contentUri.getScheme());
            filter.addDataAuthority(MailboxContract.contentUri.getAuthority(), null);
            filter.addDataPath("", PatternMatcher.PATTERN_PREFIX);
            return filter;
        }

        @Override
        public void onReceive(Context context1, Intent intent) {
            if ("com.cysadex.cp.New_Horizon_Communications_1216.MAILBOXES_CHANGED".equals(intent.getAction())) {
                if (!shutdown) {
                    // The database is held open for the resync and closed in finally, even if the
                    // resync throws.
                    getMailboxDatabase().open();
                    try {
                        removeStaleMailboxes();
                    } finally {
                        getMailboxDatabase().close();
                    }
                }
            }
        }
    }



    /**
     * This class listens for connectivity changes.
     */
    public final class ConnectivityReceiver extends ActionReceiver2 {
        public ConnectivityReceiver() {
            super("android.net.conn.CONNECTIVITY_CHANGE");
        }

        @Override
        public void handleIntent(Context receiverContext, Intent intent) {
            // action is the string given to the super constructor, so only connectivity-change
            // intents get through.
            if (Objects.equals(action, intent == null ? null : intent.getAction())) {
                log.info("CONNECTIVITY_ACTION intent received");

                KoinComponent component = MailboxAccountManager.this;
                // NetworkMonitor is looked up on every intent, using the same scope rule as the
                // lazy fields.
                boolean networkLost = ((NetworkMonitor) (component instanceof KoinScopeComponent
                    ? ((KoinScopeComponent) component).getScope()
                    : KoinComponent.DefaultImpls.getKoin(component).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(NetworkMonitor.class), null, null)).isDisconnected();

                if (networkLost) {
                    log.info("Lost network - ensure we clear out any call status information");
                    Mailbox current = mailbox;
                    if (current != null) {
                        WorkRequestManager manager = current.workRequestManager;
                        if (manager != null) {
                            // Passing an empty CallStatus array leaves no call status behind.
                            manager.filterCalls(new CallStatus[0]);
                        }
                    }
                }

                // Runs on every connectivity change, whether or not the network was lost; 512L is
                // the settings selector passed to updateSettingsFor.
                Mailbox current = mailbox;
                if (current != null) {
                    // Trigger an immediate settings update.
                    current.updateSettingsFor(512L, false);
                }
            }
        }
    }
}
