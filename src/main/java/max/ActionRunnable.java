/*
 * Packs one deferred action into a Runnable as an action number plus two untyped parameters, all
 * set by a constructor. Each of the 25 constructors fixes the number from its argument types.
 * run() switches on that number, casts first and second back to those types and performs the step.
 * The steps update activities, fragments, dialogs and overlays, change the audio route, continue
 * voicemail playback, and do XMPP work: sending an error IQ, calling a stanza listener, or
 * reaching non-public library methods through callHidden. A parameter of the wrong runtime type
 * makes run() fail with a ClassCastException.
 */
package max;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.cysadex.call.AudioRoute;
import com.cysadex.call.RegistrationState;
import com.cysadex.call.frontend.CallQualityActivity;
import com.cysadex.call.frontend.InCallActivity;
import com.cysadex.call.frontend.InCallButtonController;
import com.cysadex.calljump.frontend.CallPullActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.login.changepassword.ChangeExpiredPasswordActivity;
import com.cysadex.main.frontend.MainActivity;
import com.cysadex.meeting.frontend.ScheduleMeetingActivity;
import com.cysadex.meeting.frontend.ScheduledMeetingsListActivity;
import com.cysadex.settings.frontend.CallingModeActivity;

import java.io.IOException;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.c2s.ModularXmppClientToServerConnection;
import org.jivesoftware.smack.fsm.ConnectionStateEvent;
import org.jivesoftware.smack.packet.ErrorIQ;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import com.belrozo.videobox.ptapp.MeetingHelper;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * The three fields never change after construction, so calling run() again repeats the same action
 * with the same objects.
 */
public final class ActionRunnable implements Runnable {

    /** Type of the action, selecting what run() does with the two parameters. */
    public final int actionType;
    /** First parameter of the action. */
    public final Object first;
    /** Second parameter of the action. */
    public final Object second;

    /**
     * Each case returns on its own and nothing runs after the switch. Types 1 to 24 have explicit
     * cases, and every other value, 25 included, falls to default.
     */
    @Override
    public final void run() {
        int actionType = this.actionType;
        // Fallback text for a null message in cases 18 and 19.
        String empty = "";
        switch (actionType) {
            case 1:
                {
                    BitmapLoader loader = (BitmapLoader) this.first;
                    // The bitmap is passed on as it is, so a null bitmap reaches the listener
                    // unchanged.
                    loader.listener.onBitmapLoaded((Bitmap) this.second);
                    return;
                }
            case 2:
                {
                    AudioRouteManager audioRouteManager = (AudioRouteManager) this.first;
                    AudioRoute preferredRoute = (AudioRoute) this.second;
                    // The preferred route goes straight to the given manager.
                    audioRouteManager.setRoute(preferredRoute);
                    return;
                }
            case 3:
                {
                    // Only the route is used here. It is applied to the AudioRouteManager resolved
                    // from Koin's global container, not to the call.
                    Call trackedCall = (Call) this.first;
                    AudioRoute audioRoute = (AudioRoute) this.second;
                    ((AudioRouteManager) org.koin.java.KoinJavaComponent.get(AudioRouteManager.class)).setRoute(audioRoute);
                    return;
                }
            case 4:
                {
                    RegistrationState registrationState = (RegistrationState) this.first;
                    CallQualityActivity callQualityActivity = (CallQualityActivity) this.second;
                    // Logs the new state, then lets the activity update its call-back button for
                    // it.
                    CallQualityActivity.LOG.debug("Registration state now " + registrationState);
                    callQualityActivity.updateCallBackButton(registrationState);
                    return;
                }
            case 5:
                {
                    InCallActivity inCallActivity = (InCallActivity) this.first;
                    Object data = this.second;
                    // The field on the activity is written before onAccountCallsInfoUpdated runs.
                    // A second value that is not an AccountCallsInfo throws ClassCastException
                    // here.
                    AccountCallsInfo info = inCallActivity.accountCalls = (AccountCallsInfo) data;
                    InCallActivity.LOG.debug("Received updated AccountCallsInfo with number of connected calls "
                            + info.connectedCount);
                    inCallActivity.onAccountCallsInfoUpdated();
                    return;
                }
            case 6:
                {
                    InCallActivity inCallActivity = (InCallActivity) this.first;
                    AudioRoute audioRoute = (AudioRoute) this.second;
                    // The activity is notified first, and the route button's icon is updated
                    // afterwards.
                    inCallActivity.onAudioRouteChanged();
                    InCallButtonController buttons = inCallActivity.frontendState;
                    // Fails with NullPointerException on a null route before ordinal() is read.
                    Intrinsics.checkNotNull(audioRoute);
                    int ordinal = audioRoute.ordinal();
                    int drawableId;
                    // Maps by ordinal: 0 gives audio_route_earpiece, 1 gives audio_route_speaker,
                    // 2 gives audio_route_btsource, and any other ordinal throws
                    // UnhandledCaseException. Reordering the AudioRoute constants would change
                    // which icon a route gets.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw new UnhandledCaseException(2);
                            }
                            drawableId = R.drawable.audio_route_btsource;
                        } else {
                            drawableId = R.drawable.audio_route_speaker;
                        }
                    } else {
                        drawableId = R.drawable.audio_route_earpiece;
                    }
                    // The drawable is loaded with a null theme and set in the top slot at its
                    // intrinsic size, so the icon sits above the button text.
                    Drawable drawable = buttons.activity.getResources().getDrawable(drawableId, null);
                    buttons.audioRouteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    return;
                }
            case 7:
                {
                    CallPullActivity callPullActivity = (CallPullActivity) this.first;
                    Object data = this.second;
                    // As in case 5, the info is stored on the activity before it is checked, so
                    // the tracker below reads the new value.
                    AccountCallsInfo info = callPullActivity.accountCallsInfo = (AccountCallsInfo) data;
                    AppLog2 log = CallPullActivity.LOG;
                    log.debug("Received updated AccountCallsInfo with number of connected calls " + info.connectedCount);
                    // Nothing changes while a pull is in progress (its button is disabled then). Otherwise, a call that cannot
                    // be pulled shows a reason. "Not registered" appears only when SIP calling is
                    // on and the client is unregistered; every other case reports the call as
                    // ended.
                    if (callPullActivity.findViewById(R.id.callPullButton).isEnabled()) {
                        // While the tracker still reports the call as pullable, nothing is shown
                        // and the activity stays.
                        if (!callPullActivity.callPullStatusTracker.isCallJumpAvailable(callPullActivity.accountCallsInfo)) {
                            int messageId;
                            if (((CosSettings) org.koin.java.KoinJavaComponent.get(CosSettings.class)).isSipEnabled()) {
                                if (!callPullActivity.callPullStatusTracker.isActiveCall()) {
                                    log.debug("Can't pull call because client is no longer registered");
                                    messageId = R.string.call_status_not_registered;
                                } else {
                                    log.debug("Can't pull call as it has ended");
                                    messageId = R.string.call_status_call_ended;
                                }
                            } else {
                                log.debug("Can't pull call as it has ended");
                                messageId = R.string.call_status_call_ended;
                            }
                            ((TextView) callPullActivity.findViewById(R.id.description)).setText(messageId);
                            callPullActivity.fadeOutActivity();
                        }
                    }
                    return;
                }
            case 8:
                {
                    // Setting a Spanned on the TextView keeps its styling spans.
                    CallManagerInfoFragment fragment = (CallManagerInfoFragment) this.first;
                    Spanned detailsText = (Spanned) this.second;
                    ((TextView) fragment.mainView.findViewById(R.id.textDetails)).setText(detailsText);
                    return;
                }
            case 9:
                {
                    ContentWatcher contentWatcher = (ContentWatcher) this.first;
                    // Unregisters the given observer from the watcher's content resolver, so it
                    // stops receiving change callbacks.
                    contentWatcher.contentResolver.unregisterContentObserver((ContentObserver) this.second);
                    return;
                }
            case 10:
                {
                    ChangeExpiredPasswordActivity activity = (ChangeExpiredPasswordActivity) this.first;
                    String message = (String) this.second;
                    // A new dialog is built on each run, so running this twice shows two dialogs.
                    // Its single OK button uses the shared default click listener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.change_password_success_title);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.global_OK, DialogClickListeners.DEFAULT);
                    builder.show();
                    return;
                }
            case 11:
                {
                    MainActivity mainActivity = (MainActivity) this.first;
                    Object data = this.second;
                    AccountCallsInfo info = (AccountCallsInfo) data;
                    // The info is stored even when the bar ends up hidden.
                    mainActivity.accountCallsInfo = info;
                    // The call bar is shown only for exactly one connected call with a non-null
                    // singleConnectedCall. Zero connected calls, two or more, or a null call all
                    // hide it. For example, connectedCount 2 takes the outer else and sets
                    // callAvailableBar to GONE.
                    if (info.connectedCount == 1) {
                        CallStatus call = info.singleConnectedCall;
                        if (call != null) {
                            // Contact details load in a coroutine in the activity's lifecycle
                            // scope, so the work is cancelled when the activity is destroyed. The
                            // result goes to a CallBarCallback holding this info.
                            ContactDetailsLoader request = new ContactDetailsLoader(mainActivity.new CallBarCallback(info), false, new DefaultDispatcherProvider());
                            BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallDisplayTask(request, call, null));
                            // callBarShown becomes true as soon as the coroutine is launched,
                            // before it has finished.
                            mainActivity.callBarShown = true;
                        } else {
                            mainActivity.callBarShown = false;
                            mainActivity.findViewById(R.id.callAvailableBar).setVisibility(View.GONE);
                        }
                    } else {
                        mainActivity.callBarShown = false;
                        mainActivity.findViewById(R.id.callAvailableBar).setVisibility(View.GONE);
                    }
                    return;
                }
            case 12:
                {
                    InviteByUrlFragment fragment = (InviteByUrlFragment) this.first;
                    Button button = (MaterialButton) this.second;
                    // getString on a fragment that is not attached throws IllegalStateException,
                    // so a detached fragment keeps its button text and its ready flag.
                    if (fragment.isAdded()) {
                        button.setText(fragment.getString(R.string.meeting_copy_url_button));
                        fragment.ready = false;
                    }
                    return;
                }
            case 13:
                {
                    ErrorCode error = (ErrorCode) this.first;
                    MeetingUiHelper meetingHelper = (MeetingUiHelper) this.second;
                    // The toast uses the helper's context.
                    error.showErrorToast(meetingHelper.getContext());
                    return;
                }
            case 14:
                {
                    ScheduleMeetingActivity activity = (ScheduleMeetingActivity) this.first;
                    ErrorCode error = (ErrorCode) this.second;
                    // No toast is shown while the activity is finishing, but the schedule button
                    // below is re-enabled either way.
                    if (!activity.isFinishing()) {
                        error.showErrorToast(activity);
                    }
                    Button button = activity.getScheduleButton();
                    // Fails with NullPointerException if the activity has no schedule button.
                    Intrinsics.checkNotNull(button);
                    button.setEnabled(true);
                    return;
                }
            case 15:
                {
                    ScheduledMeetingsListActivity activity = (ScheduledMeetingsListActivity) this.first;
                    ErrorCode error = (ErrorCode) this.second;
                    SwipeRefreshLayout layout = activity.swipeRefreshLayout;
                    // Stops the pull-to-refresh spinner before the error toast.
                    layout.setRefreshing(false);
                    error.showErrorToast(activity);
                    return;
                }
            case 16:
                {
                    MessageOverlay overlay = (MessageOverlay) this.first;
                    MessageOverlay.UiModel uiModel = (MessageOverlay.UiModel) this.second;
                    overlay.getMessageText().setText(uiModel.message);
                    // spinnerGroup and tapToDismissText are read through getValue() and cast to
                    // Group and TextView. Hidden views use GONE, so they take no layout space.
                    Object spinner = overlay.spinnerGroup.getValue();
                    ((Group) spinner).setVisibility(uiModel.spinnerIsVisible ? View.VISIBLE : View.GONE);
                    Object tapToDismissText = overlay.tapToDismissText.getValue();
                    ((TextView) tapToDismissText).setVisibility(uiModel.tapToDismissIsVisible ? View.VISIBLE : View.GONE);
                    return;
                }
            case 17:
                {
                    CallingModeActivity activity = (CallingModeActivity) this.first;
                    CallerIdOption outgoingCallerId = (CallerIdOption) this.second;
                    CallingModeViewModel viewModel = activity.getViewModel();
                    // Only the redacted label is logged, while the analytics event below gets the
                    // label as it is.
                    CallingModeActivity.LOG.info("Set outgoing caller id to " + PiiRedactor.instance.redact(outgoingCallerId.getLabel()));
                    // AnalyticsTracker comes from the view model's Koin scope, or from the root
                    // scope when the view model is not a scope component.
                    AnalyticsTracker recorder = (AnalyticsTracker) ((Object) viewModel instanceof KoinScopeComponent
                                    ? ((KoinScopeComponent) (Object) viewModel).getScope()
                                    : KoinComponent.DefaultImpls.getKoin(viewModel).getScopeRegistry().getRootScope())
                            .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
                    recorder.trackEvent("Setting changed", "outgoing caller id", outgoingCallerId.getLabel());
                    // LiveData.setValue must be called on the main thread, so this case has to run
                    // there. The value is set before updateOutgoingCallerId runs.
                    viewModel.getOutgoingCallerIdLiveData().setValue(outgoingCallerId);
                    activity.updateOutgoingCallerId();
                    return;
                }
            case 18:
                {
                    Fragment dialog = (ChangePasswordDialog) this.first;
                    String message = (String) this.second;
                    // A null message becomes the empty string.
                    String text = message != null ? message : empty;
                    ChangePasswordErrorDialog failedDialog = new ChangePasswordErrorDialog();
                    // Bundle sized for its single message argument.
                    Bundle bundle = new Bundle(1);
                    bundle.putString("message", text);
                    failedDialog.setArguments(bundle);
                    // The error dialog targets the password dialog with request code 0. It is
                    // shown on the activity's fragment manager under the tag changepwdfailed.
                    failedDialog.setTargetFragment(dialog, 0);
                    failedDialog.show(dialog.requireActivity().getSupportFragmentManager(), "changepwdfailed");
                    return;
                }
            case 19:
                {
                    SecurityEmailDialog dialog = (SecurityEmailDialog) this.first;
                    String message = (String) this.second;
                    String inUseMessage = dialog.getString(R.string.change_security_email_in_use_message);
                    // areEqual accepts a null message. Only an exact match with the in-use string
                    // gets the in-use title. Anything else, null included, gets the failed title,
                    // with null replaced by the empty string.
                    if (Intrinsics.areEqual(inUseMessage, message)) {
                        MessageDialogFragment.Companion.newInstance(R.string.change_security_email_in_use_title, message)
                                .show(dialog.requireActivity().getSupportFragmentManager(), "changesecemailfailed");
                    } else {
                        MessageDialogFragment.Companion.newInstance(R.string.change_security_email_failed_title, message != null ? message : empty)
                                .show(dialog.requireActivity().getSupportFragmentManager(), "changesecemailfailed");
                    }
                    // Both branches use the same tag. Either way, input is re-enabled and then
                    // this dialog is dismissed.
                    dialog.setInputEnabled(true);
                    dialog.dismiss();
                    return;
                }
            case 20:
                {
                    VoicemailPlayer voicemailPlayer = (VoicemailPlayer) this.first;
                    MediaPlayer mediaPlayer = (MediaPlayer) this.second;
                    // playing tells whether playback is still wanted. If it is false, the media
                    // player is not prepared and the voicemail player is released instead.
                    if (voicemailPlayer.playing) {
                        VoicemailPlayer.LOG.debug("User still wants us to play with media player: " + mediaPlayer);
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            // An IOException from preparing is reported as a creation failure and
                            // an IllegalStateException as a playback failure. Other exceptions
                            // propagate out of run().
                            voicemailPlayer.prepareFromFile(mediaPlayer);
                        } catch (IOException e) {
                            voicemailPlayer.onCreateFailed(e);
                        } catch (IllegalStateException e) {
                            voicemailPlayer.onPlaybackFailed();
                        }
                    } else {
                        voicemailPlayer.release();
                    }
                    return;
                }
            case 21:
                // Send failures from a dropped connection or an interrupted thread are logged at
                // WARNING and not rethrown.
                try {
                    ((AbstractXMPPConnection) this.first).sendStanza((ErrorIQ) this.second);
                } catch (SmackException.NotConnectedException | InterruptedException e) {
                    java.util.logging.Logger.getLogger(AbstractXMPPConnection.class.getName()).log(java.util.logging.Level.WARNING, "Exception while sending error IQ to unknown IQ request", e);
                }
                return;
            case 22:
                // Any exception from the listener is logged as SEVERE and swallowed, so a failing
                // listener does not make run() throw.
                try {
                    ((StanzaListener) this.first).processStanza((Stanza) this.second);
                } catch (Exception e) {
                    java.util.logging.Logger.getLogger(AbstractXMPPConnection.class.getName()).log(java.util.logging.Level.SEVERE, "Exception in async packet listener", e);
                }
                return;
            case 23:
                // Runs AbstractXMPPConnection's own notifyConnectionError(Exception) on the
                // connection with the stored exception.
                callHidden(AbstractXMPPConnection.class, "notifyConnectionError", Exception.class, this.first, this.second);
                return;
            case 24:
                // Same pattern, passing the state event to
                // invokeConnectionStateMachineListener(ConnectionStateEvent) on the modular
                // connection.
                callHidden(ModularXmppClientToServerConnection.class, "invokeConnectionStateMachineListener", ConnectionStateEvent.class, this.first,
                        (ConnectionStateEvent) this.second);
                return;
            default:
                // renewEntityCapsVersion is looked up with no parameter type, so it is called with
                // no argument and only first, the discovery manager, is used.
                callHidden(ServiceDiscoveryManager.class, "renewEntityCapsVersion", null, this.first, (XMPPConnection) this.second);
                return;
        }
    }

    /**
     * Cases 23 to 25 run the library's own non-public step (connection error, state machine event,
     * entity caps renewal) on first, which is what the library's lambda there did.
     */
    private static void callHidden(Class<?> owner, String name, Class<?> paramType, Object target, Object arg) {
        // getDeclaredMethod finds only methods declared directly on owner, not inherited ones, so
        // the name and parameter type must match that class exactly.
        try {
            java.lang.reflect.Method method = paramType != null ? owner.getDeclaredMethod(name, paramType) : owner.getDeclaredMethod(name);
            // Needed because the looked-up methods are not public and are invoked from outside
            // their class.
            method.setAccessible(true);
            // With paramType null the method is invoked with no arguments and arg is ignored.
            if (paramType != null) {
                method.invoke(target, arg);
            } else {
                method.invoke(target);
            }
        } catch (ReflectiveOperationException e) {
            // A missing method, an access failure, or an exception thrown by the called method
            // (wrapped in InvocationTargetException) all surface as IllegalStateException whose
            // message is the method name.
            throw new IllegalStateException(name, e);
        }
    }

    /**
     * Overloads pick the action from the compile-time argument types. An AudioRoute second
     * argument selects this one (type 6), and a null literal also lands here as the more specific
     * overload. Any other second value selects the Object overload below (type 5).
     */
    public ActionRunnable(InCallActivity inCallActivity, AudioRoute audioRoute) {
        actionType = 6;
        this.first = inCallActivity;
        this.second = audioRoute;
    }

    /**
     * Type 5: data must be an AccountCallsInfo at run time, or case 5 throws ClassCastException.
     */
    public ActionRunnable(InCallActivity inCallActivity, Object data) {
        actionType = 5;
        this.first = inCallActivity;
        this.second = data;
    }

    public ActionRunnable(RegistrationState registrationState, CallQualityActivity callQualityActivity) {
        actionType = 4;
        this.first = registrationState;
        this.second = callQualityActivity;
    }

    /**
     * Type 7, with the same AccountCallsInfo requirement as type 5.
     */
    public ActionRunnable(CallPullActivity callPullActivity, Object data) {
        actionType = 7;
        this.first = callPullActivity;
        this.second = data;
    }

    public ActionRunnable(ChangeExpiredPasswordActivity changeExpiredPasswordActivity, String message) {
        actionType = 10;
        this.first = changeExpiredPasswordActivity;
        this.second = message;
    }

    /**
     * Type 11, again requiring an AccountCallsInfo.
     */
    public ActionRunnable(MainActivity mainActivity, Object data) {
        actionType = 11;
        this.first = mainActivity;
        this.second = data;
    }

    /**
     * Argument order matters. ErrorCode second with this activity selects type 14, while ErrorCode
     * first with a MeetingUiHelper selects type 13.
     */
    public ActionRunnable(ScheduleMeetingActivity scheduleMeetingActivity, ErrorCode error) {
        actionType = 14;
        this.first = scheduleMeetingActivity;
        this.second = error;
    }

    public ActionRunnable(ScheduledMeetingsListActivity scheduledMeetingsListActivity, ErrorCode error) {
        actionType = 15;
        this.first = scheduledMeetingsListActivity;
        this.second = error;
    }

    public ActionRunnable(CallingModeActivity callingModeActivity, CallerIdOption outgoingCallerId) {
        actionType = 17;
        this.first = callingModeActivity;
        this.second = outgoingCallerId;
    }

    public ActionRunnable(ContentWatcher contentWatcher, ContentObserver contentObserver) {
        actionType = 9;
        this.first = contentWatcher;
        this.second = contentObserver;
    }

    public ActionRunnable(ErrorCode error, MeetingUiHelper meetingHelper) {
        actionType = 13;
        this.first = error;
        this.second = meetingHelper;
    }

    public ActionRunnable(ChangePasswordDialog changePasswordDialog, String message) {
        actionType = 18;
        this.first = changePasswordDialog;
        this.second = message;
    }

    public ActionRunnable(SecurityEmailDialog securityEmailDialog, String message) {
        actionType = 19;
        this.first = securityEmailDialog;
        this.second = message;
    }

    public ActionRunnable(MessageOverlay messageOverlay, MessageOverlay.UiModel uiModel) {
        actionType = 16;
        this.first = messageOverlay;
        this.second = uiModel;
    }

    public ActionRunnable(BitmapLoader bitmapLoader, Bitmap bitmap) {
        actionType = 1;
        this.first = bitmapLoader;
        this.second = bitmap;
    }

    public ActionRunnable(CallManagerInfoFragment callManagerInfoFragment, Spanned detailsText) {
        actionType = 8;
        this.first = callManagerInfoFragment;
        this.second = detailsText;
    }

    public ActionRunnable(InviteByUrlFragment inviteByUrlFragment, MaterialButton materialButton) {
        actionType = 12;
        this.first = inviteByUrlFragment;
        this.second = materialButton;
    }

    public ActionRunnable(VoicemailPlayer voicemailPlayer, MediaPlayer mediaPlayer) {
        actionType = 20;
        this.first = voicemailPlayer;
        this.second = mediaPlayer;
    }

    /**
     * A Call first selects type 3, whose case uses only the route, while an AudioRouteManager
     * first selects type 2.
     */
    public ActionRunnable(Call trackedCall, AudioRoute audioRoute) {
        actionType = 3;
        this.first = trackedCall;
        this.second = audioRoute;
    }

    public ActionRunnable(AudioRouteManager audioRouteManager, AudioRoute preferredRoute) {
        actionType = 2;
        this.first = audioRouteManager;
        this.second = preferredRoute;
    }

    /**
     * For a connection, an Exception second selects type 23 and an ErrorIQ second selects type 21.
     * A bare null second argument matches neither more specifically and does not compile.
     */
    public ActionRunnable(AbstractXMPPConnection connection, Exception exception) {
        actionType = 23;
        this.first = connection;
        this.second = exception;
    }

    public ActionRunnable(AbstractXMPPConnection connection, ErrorIQ errorIQ) {
        actionType = 21;
        this.first = connection;
        this.second = errorIQ;
    }

    public ActionRunnable(StanzaListener stanzaListener, Stanza stanza) {
        actionType = 22;
        this.first = stanzaListener;
        this.second = stanza;
    }

    /**
     * Type 24, run reflectively through callHidden.
     */
    public ActionRunnable(ModularXmppClientToServerConnection connection, ConnectionStateEvent connectionStateEvent) {
        actionType = 24;
        this.first = connection;
        this.second = connectionStateEvent;
    }

    /**
     * Type 25 has no case of its own and is handled by the default branch of run().
     */
    public ActionRunnable(ServiceDiscoveryManager serviceDiscoveryManager, XMPPConnection connection) {
        actionType = 25;
        this.first = serviceDiscoveryManager;
        this.second = connection;
    }
}
