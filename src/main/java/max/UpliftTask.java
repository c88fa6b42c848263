/*
 * No-argument function that tries to move the overlay's meeting to an uplift session. When the
 * meeting row is disabled, it only shows the row's state message. Otherwise it records a display
 * name in MeetingUpliftManager, looks up the IM address synchronously, stores an ActiveCall as the
 * pending uplift and checks eight conditions on it. If all of them pass, it asks the uplift
 * service to create a session. If not, it picks a reason code, logs the matching message and posts
 * it to the main handler.
 */
package max;

import android.os.Handler;
import android.os.SystemClock;

import com.cysadex.global.App;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.coroutines.EmptyCoroutineContext;

public final class UpliftTask extends Lambda implements Function0 {

    public final OverlayController presenter;

    public UpliftTask(OverlayController controller) {
        super(0);
        this.presenter = controller;
    }

    @Override
    public Object invoke() {
        OverlayController controller = this.presenter;
        OverlayController.OverlayRow row = controller.rowMeeting;
        // rowMeeting is lateinit; the intrinsic throws when it was never set, so throw null is
        // unreachable.
        if (row == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowMeeting");
            throw null;
        }
        if (row.state.isEnabled) {
            MeetingUpliftManager manager = MeetingUpliftManager.INSTANCE;
            String statusMessage = controller.lastStatusMessage;
            String overlayName = controller.overlayTitle;
            // The overlay title is preferred, and a null title falls back to the last status
            // message.
            MeetingUpliftManager.displayName = overlayName == null ? statusMessage : overlayName;
            String imAddress;
            try {
            // runBlocking blocks the calling thread until ImAddressLookup completes and then
            // returns its value.
            imAddress = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ImAddressLookup(statusMessage, null));
            } catch (InterruptedException e) {
                // Kotlin lets the interrupt propagate unchecked; keep the thread's interrupt flag.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            ActiveCall newCall = new ActiveCall(imAddress, MeetingUpliftManager.displayName);
            // Equality uses equals, so an equal call keeps the existing pendingUplift object along
            // with any state already set on it.
            if (!Intrinsics.areEqual(newCall, MeetingUpliftManager.pendingUplift)) {
                MeetingUpliftManager.pendingUplift = newCall;
            }
            ActiveCall call = MeetingUpliftManager.pendingUplift;
            Intrinsics.checkNotNull(call);
            // The NetworkStatus comes from the call's own Koin scope when the call is a
            // KoinScopeComponent, and otherwise from the root scope. The checks run in the same
            // order as the reason chain below.
            if (!call.keyguardManager.isKeyguardLocked() && call.upliftService != null && !call.isOnCall()
                    && ((NetworkStatus) ((Object) call instanceof KoinScopeComponent
                            ? ((KoinScopeComponent) (Object) call).getScope()
                            : KoinComponent.DefaultImpls.getKoin(call).getScopeRegistry().getRootScope())
                            .get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null)).isConnected()
                    && call.imAddress != null && !call.getUpliftPending() && call.callDetails != null
                    && call.upliftSupported) {
                LogTags.log.info("Perform uplift");
                ActiveCall upliftCall = MeetingUpliftManager.pendingUplift;
                Intrinsics.checkNotNull(upliftCall);
                DialOutHandler callback = MeetingUpliftManager.upliftCallback;
                Intrinsics.checkNotNullParameter(callback, "upliftCallback");
                // The request time is stamped before the session request is made.
                upliftCall.upliftRequestedAt = SystemClock.elapsedRealtime();
                MeetingControl service = upliftCall.upliftService;
                if (service != null) {
                    service.createSession(upliftCall.imAddress, null, callback);
                }
            } else {
                ActiveCall failedCall = MeetingUpliftManager.pendingUplift;
                Intrinsics.checkNotNull(failedCall);
                // reason code for the toast explaining why the uplift can't happen
                int reason;
                // The first failing condition wins, so a locked keyguard gives 8 even when the
                // network is also down. Codes follow the order of the checks, not numeric order.
                if (failedCall.keyguardManager.isKeyguardLocked()) {
                    reason = 8;
                } else if (failedCall.upliftService == null) {
                    reason = 1;
                } else if (failedCall.isOnCall()) {
                    reason = 2;
                } else if (!((NetworkStatus) ((Object) failedCall instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) (Object) failedCall).getScope()
                        : KoinComponent.DefaultImpls.getKoin(failedCall).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null)).isConnected()) {
                    reason = 3;
                } else if (failedCall.imAddress == null) {
                    reason = 4;
                } else if (failedCall.getUpliftPending()) {
                    reason = 5;
                } else if (failedCall.callDetails == null) {
                    reason = 6;
                } else {
                    if (failedCall.upliftSupported) {
                        // Reaching this point with upliftSupported true means every condition of
                        // the failed test now holds, so the two evaluations disagree and this
                        // throws.
                        throw new IllegalStateException("Uplift should be possible".toString());
                    }
                    reason = 7;
                }
                String string;
                // Only the reason 7 message takes the call's display name as a format argument.
                if (reason == 7) {
                    App app = App.instance;
                    string = App.getContext().getString(EnumMappings.toastResFor(reason), failedCall.displayName);
                    // The string is only the message used if getString returned null.
                    Intrinsics.checkNotNullExpressionValue(string, "{\n            App.contex\u2026s, displayName)\n        }");
                } else {
                    App app = App.instance;
                    string = App.getContext().getString(EnumMappings.toastResFor(reason));
                    Intrinsics.checkNotNullExpressionValue(string, "{\n            App.contex\u2026resId.toastRes)\n        }");
                }
                MessageLogger3.log("Uplift was not possible because of the error '", string, "'", LogTags.log);
                Handler handler = MeetingUpliftManager.mainHandler;
                // Without a main handler the message is logged but not posted.
                if (handler != null) {
                    handler.post(new ActionRunnable2(string));
                }
            }
        } else {
            // A disabled meeting row shows its state message, and no uplift is attempted.
            row.showStateMessage();
        }
        return Unit.INSTANCE;
    }
}
