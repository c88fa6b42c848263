/*
 * Delays logout until calls have ended, and delays meeting listener registration until the meeting
 * SDK is ready. CallStateReceiver waits for a no-calls-in-progress broadcast with call state 6,
 * posts the logout to the main thread 1.5 seconds later, then unregisters the receiver held in
 * currentReceiver and clears that field. PendingListener polls SDK readiness on its own thread,
 * then registers the listener on the main thread and clears pendingListener. Both inner classes
 * read and write these static fields, so the fields hold shared state across instances. Koin
 * supplies the two lazy dependencies.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cysadex.engine.EngineNotificationType;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

import us.zoom.sdk.MeetingServiceListener;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;

public final class LogoutManager implements KoinComponent {
    public static final LogoutManager INSTANCE = null;
    public static MeetingServiceListener meetingServiceListener;
    public static CallStateReceiver currentReceiver;
    /** Waits for the meeting SDK to finish starting, then registers the meeting listener; at most one. */
    public static PendingListener pendingListener;
    public static final AppLog2 logger = new AppLog2(LogoutManager.class);

    /**
     * Created on first access; SYNCHRONIZED mode makes concurrent first reads build a single
     * instance.
     */
    public final Lazy foregroundTracker$delegate;
    public final Lazy serviceProvider$delegate;

    public LogoutManager() {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        foregroundTracker$delegate = LazyKt.lazy(mode, new ForegroundTrackerProvider(this, null, null));
        // Resolves BrandingUtils through Koin from this manager's scope, or from the root scope.
        serviceProvider$delegate = LazyKt.lazy(mode, new ComponentProvider(this, null, null));
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /** Receives call state updates and logs out when calls have finished. */
    public final class CallStateReceiver extends ActionReceiverBase {
        public final AppContextWrapper context;
        public final EngineNotificationType logoutReason;

        public CallStateReceiver(AppContextWrapper context, EngineNotificationType logoutReason) {
            // The base receiver keeps this action, and onReceive compares it with each incoming
            // intent's action.
            super("com.cysadex.cp.New_Horizon_Communications_1216.pjsip.NoCallsInProgress");
            this.context = context;
            this.logoutReason = logoutReason;
        }

        @Override
        public void onReceive(Context receivedContext, Intent intent) {
            // A missing CALL_STATE extra defaults to 6, so a matching broadcast without the extra
            // also triggers logout.
            if (Intrinsics.areEqual(action, intent.getAction()) && intent.getIntExtra("CALL_STATE", 6) == 6) {
                logger.info("Call finished, logout");
                LogoutManager manager = LogoutManager.this;
                AppContextWrapper context = this.context;
                EngineNotificationType logoutReason = this.logoutReason;
                // The logout itself runs on the main thread after a short delay.
                new Handler(Looper.getMainLooper()).postDelayed(new ResponseDispatch(manager, logoutReason, context),
                        1500L);
                // Unregisters the receiver held in the static field, which need not be this one,
                // and then clears the field.
                ActionReceiverBase receiver = currentReceiver;
                if (receiver != null) {
                    receiver.unregister();
                }
                LogoutManager unusedInstance = INSTANCE;
                currentReceiver = null;
            }
        }
    }

    /**
     * Waits (up to a minute) for the meeting SDK that is starting to be ready, then asks the account
     * to register the meeting listener again on the main thread.
     */
    public final class PendingListener extends Thread {
        public final AppContextWrapper context;
        public final EngineNotificationType notificationType;

        public PendingListener(AppContextWrapper context, EngineNotificationType notificationType) {
            super("PendingMeetingListener");
            this.context = context;
            this.notificationType = notificationType;
        }

        @Override
        public void run() {
            try {
                // 120 checks 500 ms apart make the one-minute cap; registration still goes ahead
                // after the cap even if the SDK never became ready.
                for (int i = 0; i < 120 && !ZoomManager.Companion.getInstance().isSdkReady(); i++) {
                    Thread.sleep(500L);
                }
            } catch (InterruptedException e) {
                logger.info("Pending meeting listener interrupted");
                pendingListener = null;
                return;
            }
            // Both steps run in one main-thread task, so the field is cleared just before the
            // listener is registered.
            new Handler(Looper.getMainLooper()).post(() -> {
                pendingListener = null;
                context.getAccountStore().registerMeetingListener(notificationType);
            });
        }
    }
}
