/*
 * Routes call-control and SIP stack intents to a CallFeatures handler, with the looper taken from
 * getPjsipLooper. onIntent first asks getLogger for a handler. If there is none, it takes
 * getDispatcher's handler, but only for a LOGGED_IN intent or when the lazily resolved PpsStore
 * holds a username. The intent is dropped and logged when no handler is found or the handler
 * reports isDestroyedAtCreation. Otherwise the action string selects one handler method, and a
 * null or unknown action is ignored.
 */
package max;

import android.annotation.SuppressLint;
import android.content.Intent;
import kotlin.Lazy;
import kotlin.LazyKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.Koin;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

@SuppressLint({"HandlerLeak"})
public final class SipIntentService extends IntentHandler implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(SipIntentService.class);
    public final AppContextWrapper application;
    public final Lazy sipManagerLazy;

    // The looper goes to IntentHandler. The PpsStore is resolved through a synchronized lazy only
    // when the username check first needs it, and at most once.
    public SipIntentService(final AppContextWrapper appContextWrapper) {
        super(appContextWrapper.getPjsipLooper());
        this.application = appContextWrapper;
        this.sipManagerLazy = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new CallServiceLazyInitializer(this, (Qualifier) null, (Function0) null));
    }

    // Uses Koin's default global context.
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void onIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        AppLog2 log = LOG;
        MessageLogger3.log("Intent with action ", action, log);
        // getLogger supplies an existing handler, and null means no handler is available yet.
        CallFeatures sipManager = this.application.getLogger();
        if (sipManager == null) {
            log.info("onHandleIntent: when no SipManager: " + intent);
            // The || short-circuits, so for LOGGED_IN the PpsStore is never resolved.
            if (Intrinsics.areEqual("com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_IN", action) || ((PpsStore) this.sipManagerLazy.getValue()).getUsername() != null) {
                sipManager = this.application.getDispatcher();
            }
        }
        // A handler that reports isDestroyedAtCreation is treated the same as having no handler.
        if (sipManager == null || sipManager.isDestroyedAtCreation()) {
            MessageLogger3.log("Throw away intent with action ", action, " since no SipManager", log);
        } else if (action != null) {
            switch (action) {
                case "com.cysadex.cp.New_Horizon_Communications_1216.pjsip.REG_STATE":
                    sipManager.onRegistrationState(intent);
                    return;
                case "android.intent.action.MEDIA_BUTTON":
                    sipManager.onMediaButton(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.AccRemoved":
                    sipManager.onAccountRemoved(intent);
                    return;
                // User presence and the explicit register kick both lead to the same handler call.
                case "android.intent.action.USER_PRESENT":
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.KICK_REGISTER":
                    sipManager.onUserPresent();
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.pjsip.MEDIA_STATE":
                    sipManager.onMediaState(intent);
                    return;
                // Passes true, whereas the plain UNREGISTER action passes false.
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.UNREGISTER_AND_CLEAR_PPS_DATA":
                    sipManager.onUnregisterRequest(true);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.pjsip.CALL_STATE":
                    sipManager.onCallState(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.pjsip.TRANS_FAIL":
                    sipManager.onTransportFailed();
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.ANSWER_CALL":
                    // The intent goes to log.handleClickedNotification before the handler acts, as
                    // it also does for RETURN_TO_CALL.
                    log.handleClickedNotification(intent);
                    sipManager.onAnswerCall(intent);
                    return;
                // The handler is cast to PpsConfigurator, so a handler of another type throws
                // ClassCastException here, and likewise for GET_PPS_CONFIG.
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_IN":
                    ((PpsConfigurator) sipManager).onCommPortalLogin(intent);
                    return;
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    sipManager.onConnectivityChange();
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.MUTE":
                    sipManager.onMute(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.CALL":
                    sipManager.makeCall(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.RETURN_TO_CALL":
                    log.handleClickedNotification(intent);
                    sipManager.returnToCall(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.RESOLVE_CALLS":
                    sipManager.resolveCalls(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.pjsip.TRANS_CONNECTED":
                    sipManager.onLocalAddress(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.SWITCH_CALL":
                    sipManager.dropCall(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.UNREGISTER":
                    sipManager.onUnregisterRequest(false);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.HANGUP_ALL_CALLS":
                    sipManager.hangupAllCalls();
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.BACKGROUND_CALL":
                    sipManager.backgroundCall(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.CONTINUE_POSTDIAL":
                    sipManager.answerCall(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.HANGUP":
                    sipManager.hangupCall(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.pjsip.INCOMING_CALL":
                    sipManager.onIncomingCall(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.GET_PPS_CONFIG":
                    log.info("Intent to get PPS config");
                    ((PpsConfigurator) sipManager).onGetPpsConfig();
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.REGISTER":
                    log.info("Intent to Register");
                    // registration_log is an optional reason that is logged only when present, and
                    // registration is requested either way.
                    String stringExtra = intent.getStringExtra("registration_log");
                    if (stringExtra != null) {
                        MessageLogger3.log("Register due to: ", stringExtra, log);
                    }
                    sipManager.onRegisterRequest();
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.FOREGROUND_CALL":
                    sipManager.foregroundCall(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.REJECT":
                    sipManager.stopCallRinging(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.MERGE_CALLS":
                    sipManager.onMergeCalls(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.CALL_HOLD":
                    sipManager.onCallHold(intent);
                    return;
                case "com.cysadex.cp.New_Horizon_Communications_1216.call.ATTENDED_CALL_TRANSFER":
                    sipManager.attendedTransfer(intent);
                    return;
                // Unrecognized actions are dropped without logging.
                default:
                    return;
            }
        }
    }
}
