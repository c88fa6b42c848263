package max;

import android.content.ContentValues;

import com.cysadex.call.OutgoingCallOption;
import com.cysadex.engine.EngineNotificationType;
import com.cysadex.engine.LogoutBlockReason;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * The logged-in account as the bound AppService hands it to screens: its mailbox values, settings
 * and messages, and logout. AccountSession is the implementation.
 */
public interface AccountService {

    void requestMessageSend(String to, boolean urgent, String text, ViewCallbacks.Listener listener);

    void submitContactsUpdate(CallerIdOption value, ViewCallbacks.Listener listener);

    void requestSettingsDownload(boolean forced);

    OutgoingCallOption getOutgoingCallType();

    Object syncSettings(boolean forceDownload, Continuation<? super Unit> completion);

    /** The current mailbox row, or null when no mailbox is stored. */
    ContentValues getMailboxValues();

    void updateMailbox(ContentValues cv);

    String getDisplayName();

    /** The number of the open mailbox, the name its login and contacts account go by; null while none is open. */
    String getAccountName();

    boolean hasPrimaryPhone();

    String getWebCollabToken();

    void flushQueue();

    boolean hasCrmServices();

    void clearZoomCredentials();

    void registerMeetingListener(EngineNotificationType notificationType);

    LogoutBlockReason getLogoutBlocker(boolean force);

    void logout(String reason);

    void requestFullSync();

    /** Asks the account's work queue to upload the critical error that the crash logger stored. */
    void onCrashDetected();

    /** The stored mailbox row of that number, or null. */
    ContentValues getMailboxByNumber(String accountNumber);

    void setShowStt(boolean showStt);

    void updateProfileDetails(String name, String email, ViewCallbacks.Listener listener);

    SubscriberIndications getPhoneSettings();

    void uploadAvatar(String path, ViewCallbacks.Listener listener);

    String getMailboxAddress();

    boolean isCometPollingAllowed();

    String getWebCollabId();

    void requestEasSync();

    /** The URL of the account's server session, ending in a separator; null while no mailbox is open. */
    String getBaseUrl();

    /** Whether the click-to-dial call that the server places for this account is under way. */
    default boolean isCallActive() {
        synchronized (CtdCallStateHolder.callState) {
            return CtdCallStateHolder.callState.isActive();
        }
    }

    /** Asks for the settings again; forced skips the once-a-day check. */
    default void refreshSettings(boolean forced) {
        requestSettingsDownload(forced);
    }

    /**
     * Changes the security email address; the request is the one requestMessageSend queues (the
     * address, whether it may be used to log in, and the password that confirms the change).
     */
    default void changeSecurityEmail(String email, boolean allowEmailLogin, String password, ViewCallbacks.Listener listener) {
        requestMessageSend(email, allowEmailLogin, password, listener);
    }

    /** Sets the caller ID shown on outgoing calls; the listener hears when the server has it. */
    default void setOutgoingCallerId(CallerIdOption value, ViewCallbacks.Listener listener) {
        submitContactsUpdate(value, listener);
    }

    /**
     * Marks a refresh the user asked for: with true the settings are downloaded again at once,
     * however recently they were last read.
     */
    default void setRefreshing(boolean refreshing) {
        if (refreshing) {
            requestSettingsDownload(true);
        }
    }

    /** The mailbox row's values (null when no mailbox is stored). */
    default ContentValues toContentValues() {
        return getMailboxValues();
    }

    /** Saves the changed account values and sends them to the server. */
    default void updateAccount(ContentValues values) {
        updateMailbox(values);
    }
}
