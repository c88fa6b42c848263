/*
 * Fetches PPS configuration from a server, hands it to a background thread that stores it once no
 * call is active, and keeps an alarm that triggers the fetch again. Both entry points end in
 * fetchPpsConfig, which cancels the alarm and fetches when online. It then schedules either the
 * next daily refresh or a five-minute retry. Failures are broadcast with an error message and
 * tracked. Fetched data and the pending thread are shared under lock, so a waiting thread stores
 * the newest data. Dependencies come from Koin, mostly through synchronized lazies.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.pjsip.PPSData;

import java.io.IOException;
import java.util.Calendar;

import kotlin.LazyThreadSafetyMode;

import static java.util.concurrent.TimeUnit.DAYS;
import static java.util.concurrent.TimeUnit.MINUTES;
import kotlin.LazyKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;

/**
 * Fetches, stores and applies PPS config. Abstract base class; sub-classes
 * report call state and react to applied updates.
 */
public abstract class PpsConfigurator implements KoinComponent {

    public static final AppLog2 LOG = new AppLog2(PpsConfigurator.class);
    public final AppContextWrapper context;

    /**
     * Non-null while an apply is pending; fetchPpsConfig sets it and the thread itself clears it,
     * both under lock.
     */
    public UpdateThread updateThread;
    /**
     * Newest fetched data waiting to be stored; a later fetch overwrites it before the pending
     * thread reads it.
     */
    public PPSData ppsData;
    public final long refreshIntervalMs = DAYS.toMillis(2);

    /**
     * SYNCHRONIZED mode makes each Koin lookup run once, even when the update thread and a caller
     * reach the same lazy together.
     */
    public final Lazy<? extends PpsStore> settingsLazy = LazyKt.lazy(
        LazyThreadSafetyMode.SYNCHRONIZED, new SettingsProvider(this, null, null));
    public final Lazy<? extends NetworkStatus> connectivityLazy = LazyKt.lazy(
        LazyThreadSafetyMode.SYNCHRONIZED, new ConnectivityProvider(this, null, null));
    public final Lazy<? extends Broadcaster> broadcasterLazy = LazyKt.lazy(
        LazyThreadSafetyMode.SYNCHRONIZED, new BroadcasterProvider(this, null, null));
    public final Lazy<? extends PpsDataFetcher> ppsServiceLazy = LazyKt.lazy(
        LazyThreadSafetyMode.SYNCHRONIZED, new PpsDataFetcherProvider(this, null, null));
    public final Lazy<? extends EncryptedPreferences> preferencesLazy = LazyKt.lazy(
        LazyThreadSafetyMode.SYNCHRONIZED, new PreferencesProvider(this, null, null));

    /**
     * Guards ppsData and updateThread, and serializes storing with the callback and broadcast that
     * follow it.
     */
    public final Object lock = new Object();

    public PpsConfigurator(AppContextWrapper context) {
        this.context = context;
    }

    /**
     * Return whether there's a call in progress.
     */
    public abstract boolean isCallInProgress();

    /**
     * Called on the same thread as the update is applied, after the PPS data
     * has been stored.
     */
    public abstract void onPpsUpdateApplied();

    /**
     * Thread that applies updated PPS data once no call is in progress.
     */
    public final class UpdateThread extends Thread {
        /**
         * Named "PPSConfig".
         */
        public UpdateThread() {
            super("PPSConfig");
        }

        @Override
        public void run() {
            // Polls once a minute; an interrupt only cuts the current sleep short, and then the
            // call check runs again.
            while (isCallInProgress()) {
                LOG.info("Delay applying updated PPS data while call in progress");
                try {
                    Thread.sleep(MINUTES.toMillis(1));
                } catch (InterruptedException e) {
                    // Ignore
                }
            }

            LOG.info("Apply updated PPS data now");

            // Because of the lock, a fetch that finishes while this thread waits only replaces
            // ppsData, finds updateThread set and starts no second thread. A fetch that finishes
            // after the lock is released finds updateThread null and starts a new thread.
            synchronized (lock) {
                // Store the PPS data
                getSettings().storePps(ppsData);
                onPpsUpdateApplied();
                updateThread = null;
                getBroadcaster().send(new Intent("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST"));
            }
        }
    }

    /**
     * Alarm-driven fetch; no password is passed, so the fetcher gets null.
     */
    public final void onGetPpsConfig() {
        LOG.info("onGetPPSConfig");
        fetchPpsConfig(null);
    }

    /**
     * Each login extra is persisted only when present. The password is kept in
     * EncryptedPreferences taken from the root scope of the settings object's Koin. The fetch then
     * gets the password, which may be null.
     */
    public final void onCommPortalLogin(Intent intent) {
        String uri = intent.getStringExtra("uri");
        String userName = intent.getStringExtra("user_name");
        String password = intent.getStringExtra("password");
        String authUserName = intent.getStringExtra("auth_user_name");

        LOG.info("onCommPortalLogin " + PiiRedactor.INSTANCE.hash(userName));
        PpsStore settings = getSettings();
        if (uri != null) {
            PpsStore.Companion.getPREFS().putString("uri", uri, false);
        }
        if (userName != null) {
            PpsStore.Companion.getPREFS().putString("cp_username", userName, true);
        }
        if (authUserName != null) {
            PpsStore.Companion.getPREFS().putString("cp_auth_username", authUserName, true);
        }
        if (password != null) {
            ((EncryptedPreferences) KoinComponent.DefaultImpls.getKoin(settings).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(EncryptedPreferences.class), null, null)).putValue("commppassword", password);
        }

        fetchPpsConfig(password);
    }

    /**
     * Fetch the PPS data, storing it for later application
     */
    public final void fetchPpsConfig(String password) {
        // Only a successful fetch sets ppsData; every failure path (offline, ContextException,
        // IOException) ends in notifyFailure instead.
        LOG.info("getPPSConfig");

        // Cancel the refresh alarm first,
        // then either fetch the PPS data or schedule the retry.
        cancelRefreshAlarm();

        // Every alarm uses the same intent, so after the cancel above at most the one alarm
        // scheduled below is pending. Paths that schedule nothing, such as a failure with no
        // earlier data, leave no refresh pending.
        PPSData newPpsData = null;

        LOG.info("Get PPS data from server");
        // Offline with saved data arms the daily refresh from that data again; offline without
        // saved data leaves no alarm.
        if (getConnectivity().isOffline()) {
            LOG.warn("No network on getPPSConfig attempt");
            // No network
            PPSData existingPpsData = getSettings().getOrLoadPpsData();
            if (existingPpsData != null) {
                scheduleNextRefresh(existingPpsData);
            }
            notifyFailure(context.getString(R.string.ERROR_SERVER_UNAVAILABLE_ERROR), "No network");
        } else {
            try {
                PpsDataFetcher ppsFetcher = ppsServiceLazy.getValue();
                PpsConfigParser parser = new PpsConfigParser();
                newPpsData = ppsFetcher.fetchPpsData(parser, getSettings().getUsername(), password);
                LOG.info("PPS Data retrieved from server: " + newPpsData);
            } catch (ContextException e) {
                // When earlier data exists, the error goes to details.handleInternal or, if there
                // are no details, its message is saved in PreferenceStore2. Only an unhandled
                // error schedules a retry. Without earlier data, no retry is set.
                LOG.warn("Error getting PPS data");

                PPSData existingPpsData = getSettings().getOrLoadPpsData();
                if (existingPpsData != null) {
                    LOG.info("Already got some PPS data");
                    String username = getSettings().getUsername();
                    boolean handled;
                    if (e.details != null) {
                        handled = e.details.handleInternal(e.context, username);
                    } else {
                        PreferenceStore2.INSTANCE.putString("com.cysadex.cp.New_Horizon_Communications_1216.ErrorMessage", e.message, false);
                        handled = true;
                    }
                    if (!handled) {
                        LOG.warn("Non fatal error");
                        scheduleRetry();
                    }
                }

                InternalErrorType errorType = e.details;
                // The user message prefers the detail type's string resource and falls back to the
                // exception message; the analytics reason is the type's toString, or "Unknown"
                // without a type.
                String errorString = errorType == null ? null : e.context.getString(errorType.errorStringRes);
                if (errorString == null) {
                    errorString = e.message;
                }
                String details = errorType == null ? null : errorType.toString();
                if (details == null) {
                    details = "Unknown";
                }
                notifyFailure(errorString, details);
            } catch (IOException e) {
                // Transport errors retry in five minutes only when earlier data exists. An
                // HttpResponseException swaps the shown message for the could-not-retrieve one,
                // but the reason stays "No network".
                int errorMessage = R.string.ERROR_SERVER_UNAVAILABLE_ERROR;
                LOG.info("IOException retrieving PPS data");

                if (getSettings().getOrLoadPpsData() != null) {
                    LOG.warn("IOException when got some data so just retry");
                    scheduleRetry();
                }

                if (e instanceof PpsDataFetcher.HttpResponseException) {
                    errorMessage = R.string.ERROR_COULD_NOT_RETRIEVE_CONFIG;
                }
                notifyFailure(context.getString(errorMessage), "No network");
            }
        }

        if (newPpsData != null) {
            synchronized (lock) {
                ppsData = newPpsData;
                // If a thread is already waiting, it stores this newer data when it runs, so only
                // the latest fetch is applied.
                if (updateThread == null) {
                    updateThread = new UpdateThread();
                    updateThread.start();
                }
            }

            // Replaces the alarm cancelled at the top with the refresh time taken from the new
            // data.
            scheduleNextRefresh(newPpsData);

            boolean isScopeComponent = this instanceof KoinScopeComponent;
            ChatPreferences imManager = (ChatPreferences) (isScopeComponent ? ((KoinScopeComponent) this).getScope()
                    : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null);
            if (imManager.isCommPortalImMethod(newPpsData)) {
                // The login password is copied to im_password only for the CommPortal IM method
                // and only when no value is stored yet, so an existing IM password is kept.
                // Alarm-driven fetches have no password and copy nothing.
                if (password != null && preferencesLazy.getValue().getValue("im_password").length() == 0) {
                    // Store the CP password in the IM_PASSWORD preference as well, if there isn't
                    // one already.
                    LOG.info("CP provisioning method so storing CP password in IM_PASSWORD");
                    preferencesLazy.getValue().putValue("im_password", password);
                }
            }
            // ChatPreferences is looked up again, using the same scope rule as above.
            imManager = (ChatPreferences) (isScopeComponent ? ((KoinScopeComponent) this).getScope()
                    : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null);
            imManager.startAppServiceIfSignedIn(context);

            // Differs from the failure broadcast only by lacking the error_message_id extra.
            getBroadcaster().send(new Intent("com.cysadex.cp.New_Horizon_Communications_1216.call.PPS_CONFIG_GOT"));
            AnalyticsTracker tracker = (AnalyticsTracker) (isScopeComponent ? ((KoinScopeComponent) this).getScope()
                    : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
            tracker.trackEvent("SYS EAS PPS got data");
        }
    }

    /**
     * Broadcasts PPS_CONFIG_GOT with the user-facing message under error_message_id, then logs a
     * retrieve-failed analytics event with the reason under "Reason".
     */
    public final void notifyFailure(String errorMessage, String reason) {
        Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.call.PPS_CONFIG_GOT");
        intent.putExtra("error_message_id", errorMessage);
        getBroadcaster().send(intent);

        AnalyticsTracker tracker = (AnalyticsTracker) (this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
        AnalyticsTracker.trackEventWithData(
            tracker, "SYS EAS PPS retrieve failed", "Reason", reason, false, 8);
    }

    /**
     * The refresh value is split as seconds after midnight. For example, 9000 gives hour 2 with
     * remainder 1800, so minute 30 and second 0, which is 02:30:00 today, moved to tomorrow if
     * that time has passed. Milliseconds stay as read from the current time.
     */
    public final void scheduleNextRefresh(PPSData ppsData) {
        Calendar calendar = Calendar.getInstance();
        int minutesPastMidnight = ppsData.getPpsRefreshTime();
        int hour = minutesPastMidnight / 3600;
        minutesPastMidnight %= 3600;
        int minute = minutesPastMidnight / 60;
        int second = minutesPastMidnight % 60;
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        LOG.info("Next PPS refresh time (from PPS data) is " + calendar.getTime());

        long nextRefreshTime = calendar.getTimeInMillis();
        AlarmManager alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);
        // RTC does not wake the device, so a refresh that falls due during sleep is delivered at
        // the next wake.
        alarmManager.set(AlarmManager.RTC, nextRefreshTime, getRefreshPendingIntent());
    }

    /**
     * Five minutes on the elapsed-realtime clock, which ignores wall-clock changes, and the alarm
     * wakes the device. It replaces any pending refresh alarm because the intent is the same.
     */
    public final void scheduleRetry() {
        AlarmManager alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + MINUTES.toMillis(5),
            getRefreshPendingIntent());
    }

    public final void cancelRefreshAlarm() {
        ContextCompat.getSystemService(context, AlarmManager.class).cancel(getRefreshPendingIntent());
    }

    /**
     * All three alarm methods build the intent here. The shared request code 0 and intent mean
     * they all address one alarm, which starts AppService with the GET_PPS_CONFIG action.
     */
    public final PendingIntent getRefreshPendingIntent() {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.GET_PPS_CONFIG");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,  intent,
            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * These getters trigger the Koin lookup on first use.
     */
    public final PpsStore getSettings() {
        return settingsLazy.getValue();
    }

    public final NetworkStatus getConnectivity() {
        return connectivityLazy.getValue();
    }

    public final Broadcaster getBroadcaster() {
        return broadcasterLazy.getValue();
    }
}
