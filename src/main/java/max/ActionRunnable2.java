/*
 * Packs many unrelated deferred actions, from menu refreshes and overlay windows to analytics
 * uploads, call holds and dialogs, into one Runnable class. Each constructor stores a fixed kind
 * code with the object to act on. run() switches on that code, casts the target back to the type
 * its constructor took and performs that single action. Both fields are final, so an instance
 * repeats the same action every time it runs and can be posted wherever a Runnable is accepted.
 * Most branches first check the target against null through the Kotlin runtime, so a null target
 * fails at once rather than deeper inside the action.
 */
package max;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.room.InvalidationTracker;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.cysadex.analytics.Analytics;
import com.cysadex.call.HoldStatus;
import com.cysadex.call.RegistrationCallController;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.EngineNotificationType;
import com.cysadex.global.App;
import com.cysadex.global.frontend.SplashScreenActivity;
import com.cysadex.im.frontend.RecipientsBarFragment;
import com.cysadex.login.changepassword.ChangeExpiredPasswordActivity;
import com.cysadex.login.frontend.LoginActivity;
import com.cysadex.main.frontend.MainActivity;
import com.cysadex.meeting.frontend.IncomingMeetingActivity;
import com.cysadex.meeting.frontend.InviteMeetingParticipantsActivity;
import com.cysadex.meeting.frontend.JoinMeetingActivity;
import com.cysadex.meeting.frontend.ScheduledMeetingsListActivity;
import com.cysadex.meeting.frontend.WaitingForParticipantsActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import org.koin.java.KoinJavaComponent;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Runs one of several deferred actions on its target; the action is selected by {@link #kind}.
 */
public final class ActionRunnable2 implements Runnable {
    /**
     * Branch selector for run(), written only by the constructors, each of which pairs one code
     * with one target type; for example the AnalyticsUploader constructor stores 3. Codes 0 to 28
     * have their own case, and 29 is handled by the default branch.
     */
    public final int kind;
    /**
     * Held as Object so one field serves every kind; run() casts it by kind, and the two stay
     * consistent because the same constructor sets both fields.
     */
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        // Shared flag reused by two branches: case 3 sets it when an upload is due, and case 13
        // sets it when stored MCC/MNC values exist.
        boolean z = false;
        // Stays null in case 4 unless the call manager was present; that branch reads it to decide
        // whether to log an error.
        Unit unitSingleton = null;
        switch (this.kind) {
            // Asks the activity to rebuild its options menu, so menu items reflect current state
            // the next time the menu is prepared.
            case 0:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;
            // If the toolbar's context is not itself an Activity, for example a wrapping context,
            // this branch does nothing.
            case 1:
                // appcompat 1.3.1's Toolbar has no menu host of its own; its menu is the
                // hosting activity's options menu, so invalidating it is that activity's job.
                if (((Toolbar) this.target).getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) ((Toolbar) this.target).getContext()).invalidateOptionsMenu();
                }
                return;
            case 2:
                // Puts a Room InvalidationTracker back into its uninitialized state: its
                // initialized flag is cleared, every per-table trigger flag is set to false and
                // the table tracker is marked as needing a sync.
                InvalidationTracker invalidationTracker = (InvalidationTracker) this.target;
                // The inner reset runs while the tracker's own lock is still held. Code
                // synchronized on the tracker never sees the flag cleared with the array not yet
                // reset.
                // Room 2.2.5 keeps these fields package-private (mInitialized, mObservedTableTracker).
                synchronized (invalidationTracker) {
                    try {
                        // Fields are found by exact name; if one is absent, getDeclaredField
                        // throws NoSuchFieldException, which the catch below converts.
                        java.lang.reflect.Field initialized = InvalidationTracker.class.getDeclaredField("mInitialized");
                        initialized.setAccessible(true);
                        initialized.setBoolean(invalidationTracker, false);
                        java.lang.reflect.Field trackerField = InvalidationTracker.class.getDeclaredField("mObservedTableTracker");
                        trackerField.setAccessible(true);
                        Object tableTracker = trackerField.get(invalidationTracker);
                    synchronized (tableTracker) {
                        java.lang.reflect.Field states = tableTracker.getClass().getDeclaredField("mTriggerStates");
                        states.setAccessible(true);
                        // Clears the whole trigger array in place, whatever its length; an empty
                        // array is left unchanged.
                        Arrays.fill((boolean[]) states.get(tableTracker), false);
                        java.lang.reflect.Field needsSync = tableTracker.getClass().getDeclaredField("mNeedsSync");
                        needsSync.setAccessible(true);
                        needsSync.setBoolean(tableTracker, true);
                    }
                    } catch (ReflectiveOperationException e) {
                        // run() cannot declare checked exceptions, so any reflection failure
                        // leaves as an unchecked IllegalStateException that keeps the original as
                        // its cause.
                        throw new IllegalStateException(e);
                    }
                }
                return;
            case 3:
                // Decides whether queued analytics should be sent now. With a blank upload URL it
                // only calls onUploadTimer. Otherwise the upload is due when there is more than
                // one bucket, when the first bucket holds at least getMaxBuckets() events, or when
                // getUploadIntervalMillis() has passed since lastUploadTime. A due upload cancels
                // the queued uploadTask and sends asynchronously; a check that finds nothing due
                // calls scheduleUpload instead.
                AnalyticsUploader analyticsUploader = (AnalyticsUploader) this.target;
                int i = AnalyticsUploader.ZERO;
                Intrinsics.checkNotNullParameter(analyticsUploader, "this$0");
                // isBlank is also true for a whitespace-only URL, and this path returns before the
                // bucket list is touched.
                if (StringsKt.isBlank(analyticsUploader.getUploadUrl())) {
                    analyticsUploader.onUploadTimer();
                    return;
                }
                // The due check reads buckets while holding the uploader's monitor, so it sees a
                // list consistent with any code that locks the same object.
                synchronized (analyticsUploader) {
                    List<List<AnalyticsUploader.AnalyticsEvent>> list = analyticsUploader.buckets;
                    Intrinsics.checkNotNull(list);
                    // The first test that succeeds decides the outcome; the later tests are
                    // skipped.
                    if (list.size() > 1) {
                        z = true;
                    } else {
                        List<List<AnalyticsUploader.AnalyticsEvent>> list2 = analyticsUploader.buckets;
                        Intrinsics.checkNotNull(list2);
                        // Needs at least one bucket: with an empty list, get(0) throws
                        // IndexOutOfBoundsException.
                        if (list2.get(0).size() >= analyticsUploader.getMaxBuckets()) {
                            z = true;
                        } else if (System.currentTimeMillis() - analyticsUploader.lastUploadTime >= analyticsUploader.getUploadIntervalMillis()) {
                            z = true;
                        }
                    }
                    // Requires the uploader's lateinit log to be set; if it is not, the Kotlin
                    // runtime throws UninitializedPropertyAccessException here.
                    if (analyticsUploader.log == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("log");
                        throw null;
                    }
                    analyticsUploader.describeBuckets();
                    System.currentTimeMillis();
                }
                if (z) {
                    if (analyticsUploader.log == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("log");
                        throw null;
                    }
                    // Removes the queued uploadTask before sending, so the timer does not start a
                    // second upload over this one; with no handler there is nothing to remove.
                    Handler handler = analyticsUploader.handler;
                    if (handler != null) {
                        Runnable runnable = analyticsUploader.uploadTask;
                        Intrinsics.checkNotNull(runnable);
                        handler.removeCallbacks(runnable);
                    }
                    Pair extraParams = analyticsUploader.getExtraParams();
                    if (analyticsUploader.log == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("log");
                        throw null;
                    }
                    PiiRedactor.instance.redactJson(extraParams == null ? null : (String) extraParams.getFirst());
                    Objects.toString(extraParams == null ? null : extraParams.getSecond());
                    // With parameters available, the send runs in a coroutine on the uploader's
                    // scope and run() returns at once; without them nothing is sent.
                    if (extraParams != null) {
                        BuildersKt.launch(analyticsUploader.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NetworkSendCoroutine(analyticsUploader, extraParams, null));
                    } else {
                        List<List<AnalyticsUploader.AnalyticsEvent>> list3 = analyticsUploader.buckets;
                        Intrinsics.checkNotNull(list3);
                        // When the head bucket is empty but later buckets exist, rotateBuckets is
                        // called; with a single empty bucket nothing happens.
                        if (list3.get(0).isEmpty()) {
                            List<List<AnalyticsUploader.AnalyticsEvent>> list4 = analyticsUploader.buckets;
                            Intrinsics.checkNotNull(list4);
                            if (list4.size() > 1) {
                                analyticsUploader.rotateBuckets();
                            }
                        }
                    }
                } else {
                    // Not due: nothing is sent, and scheduling is left to scheduleUpload.
                    analyticsUploader.scheduleUpload();
                }
                return;
            case 4:
                // Puts every call whose hold status is ACTIVE on HELD_CELL and shows a toast
                // naming the brand for each one, so two active calls give two toasts. Calls in
                // other states are left alone.
                RegistrationCallController registrationCallController = (RegistrationCallController) this.target;
                AppLog2 appLog2 = RegistrationCallController.logger;
                Intrinsics.checkNotNullParameter(registrationCallController, "this$0");
                CallManager callManager = registrationCallController.callManager;
                if (callManager != null) {
                    for (Call call : callManager.getCalls()) {
                        if (call.hasHoldStatus(HoldStatus.ACTIVE)) {
                            ActionDispatcher actionDispatcher = callManager.toaster;
                            String string = callManager.context.getString(R.string.call_voip_override, callManager.getCallNotifier().getName());
                            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026ride, brandingUtils.name)");
                            actionDispatcher.show(string);
                            call.setHoldStatus(HoldStatus.HELD_CELL);
                        }
                    }
                    // Marks that the call manager existed, even if no call was active.
                    unitSingleton = Unit.INSTANCE;
                }
                // Only a missing call manager is logged as an error; an empty call list is not.
                if (unitSingleton == null) {
                    RegistrationCallController.logger.error("Call manager is null - unable to notify it of cell call");
                    return;
                }
                return;
            case 5:
                // Lets the call run its own DTMF processing.
                Call trackedCall = (Call) this.target;
                Intrinsics.checkNotNullParameter(trackedCall, "this$0");
                trackedCall.processDtmf();
                return;
            case 6:
                // Attaches the dialog's view as an overlay window. The window type comes from the
                // OverlayPermissionHelper held lazily by the dialog, the gravity comes from its
                // type field, and the offset is zero. Android's WindowManager rejects adding a
                // view that is already attached, so the view must be removed before this kind runs
                // again.
                OffNetCallFailedDialog offNetCallFailedDialog = (OffNetCallFailedDialog) this.target;
                AppLog2 appLog22 = OffNetCallFailedDialog.log;
                Intrinsics.checkNotNullParameter(offNetCallFailedDialog, "this$0");
                int overlayWindowType = ((OverlayPermissionHelper) offNetCallFailedDialog.simLazy.getValue()).overlayWindowType(false);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -1, overlayWindowType, 524840, -3);
                layoutParams.screenOrientation = 12;
                layoutParams.gravity = offNetCallFailedDialog.type;
                layoutParams.x = 0;
                layoutParams.y = 0;
                offNetCallFailedDialog.windowManager.addView(offNetCallFailedDialog.view, layoutParams);
                return;
            case 7:
                // Longstop timeout: the fired timer reference is dropped first, then the voicemail
                // flag is cleared.
                CallPullManager callPullManager = (CallPullManager) this.target;
                AppLog2 appLog23 = CallPullManager.LOG;
                Intrinsics.checkNotNullParameter(callPullManager, "this$0");
                CallPullManager.LOG.info("Longstop timer fired");
                callPullManager.voicemailTimer = null;
                callPullManager.clearVoicemailFlag();
                return;
            case 8:
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) this.target;
                Object i2 = SplashScreenActivity.Companion;
                Intrinsics.checkNotNullParameter(splashScreenActivity, "this$0");
                splashScreenActivity.bindAppService();
                return;
            case 9:
                // Sets expiry to the largest long under the loader's lock, so no real timestamp
                // exceeds it. The adapter is then told to redraw outside the lock, so rows that
                // rebind afterwards read the new value.
                AvatarLoader avatarLoader = (AvatarLoader) this.target;
                Intrinsics.checkNotNullParameter(avatarLoader, "this$0");
                synchronized (avatarLoader.lock) {
                    avatarLoader.expiry = Long.MAX_VALUE;
                }
                avatarLoader.adapter.notifyDataSetChanged();
                return;
            case 10:
                // Rebuilds the recipients bar. Current recipients are split into two groups: phone
                // recipients, recreated from the number alone with a null first argument, and all
                // others. The bar is set to the phone ones, then every non-phone recipient and
                // then every phone recipient is added again with a lookup. LinkedHashSet keeps the
                // original order and drops recipients that are equal by Recipient.equals.
                RecipientsBarFragment recipientsBarFragment = (RecipientsBarFragment) this.target;
                AppLog2 appLog24 = RecipientsBarFragment.LOG;
                Intrinsics.checkNotNullParameter(recipientsBarFragment, "this$0");
                RecipientsBarFragment.LOG.getClass();
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                LinkedHashSet<Recipient> linkedHashSet2 = new LinkedHashSet<>();
                for (Recipient recipient2 : recipientsBarFragment.getRecipients()) {
                    Objects.toString(recipient2);
                    RecipientsBarFragment.LOG.getClass();
                    if (recipient2.isPhone()) {
                        linkedHashSet2.add(Recipient.Companion.fromNumber(null, recipient2.getPhoneNumber()));
                    } else {
                        linkedHashSet.add(recipient2);
                    }
                }
                // getRecipients() has already been read in full, so replacing the list here does
                // not disturb that loop.
                recipientsBarFragment.setRecipients(linkedHashSet2);
                Iterator it = linkedHashSet.iterator();
                while (it.hasNext()) {
                    Recipient recipient22 = (Recipient) it.next();
                    Intrinsics.checkNotNullExpressionValue(recipient22, "recipient");
                    recipientsBarFragment.addRecipientWithLookup(recipient22, true, false);
                }
                Iterator<Recipient> it2 = linkedHashSet2.iterator();
                while (it2.hasNext()) {
                    Recipient next = it2.next();
                    Intrinsics.checkNotNullExpressionValue(next, "recipient");
                    recipientsBarFragment.addRecipientWithLookup(next, true, false);
                }
                return;
            case 11:
                // Forwards to the controller's handling of invitees that have not answered.
                GroupChatController groupChatController = (GroupChatController) this.target;
                int i3 = ActivityTimerTask.INITIAL_DELAY;
                Intrinsics.checkNotNullParameter(groupChatController, "this$0");
                GroupChatController.handleNonRespondingInvitees(groupChatController);
                return;
            case 12:
                // Shows a success dialog on the activity; its OK button is handled by a
                // DialogClickListener bound to that same activity.
                ChangeExpiredPasswordActivity changeExpiredPasswordActivity = (ChangeExpiredPasswordActivity) this.target;
                AppLog2 appLog25 = ChangeExpiredPasswordActivity.LOG;
                Intrinsics.checkNotNullParameter(changeExpiredPasswordActivity, "this$0");
                AlertDialog.Builder builder = new AlertDialog.Builder(changeExpiredPasswordActivity);
                builder.setTitle(R.string.change_password_success_title);
                builder.setMessage(R.string.change_password_success);
                builder.setPositiveButton(R.string.global_OK, new DialogClickListener(changeExpiredPasswordActivity));
                builder.show();
                return;
            case 13:
                // Forced logout for a SIM that fails the MCC/MNC check. An analytics event records
                // the MCC/MNC values if any were captured, otherwise the SIM state. Then the login
                // fields are disabled, dialog 20 is removed, the dynamic screen is hidden and the
                // INVALID_SIM logout reason is shown.
                LoginActivity loginActivity = (LoginActivity) this.target;
                LoginActivity loginActivity2 = LoginActivity.NULL_INSTANCE;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                LoginActivity.LOG.info("Invalid SIM, doesn't match any of the MCC/MNC values provided by their service provider, force logout");
                SimCheckHelper simCheckHelper = SimCheckHelper.INSTANCE;
                Analytics analytics = new Analytics();
                // A non-empty lastMccMncValues is recorded under "Invalid MCC/MNC"; an empty one
                // means no values could be read, so the SIM state is recorded instead.
                if (SimCheckHelper.lastMccMncValues.length() > 0) {
                    z = true;
                }
                if (z) {
                    analytics.add("Invalid MCC/MNC", SimCheckHelper.lastMccMncValues);
                } else {
                    analytics.add("Cannot retrieve MCC/MNC values", SimCheckHelper.lastSimState);
                }
                // The tracker is resolved from the helper's own scope if it has one, else from the root scope.
                AnalyticsTracker.trackEventWithAnalytics((AnalyticsTracker) ((Object) simCheckHelper instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) simCheckHelper).getScope() : KoinComponent.DefaultImpls.getKoin(simCheckHelper).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), "Not using valid SIM", analytics, false, false, 12);
                loginActivity.setFieldsEnabled(false);
                loginActivity.removeDialog(20);
                loginActivity.showDynamicScreen(false);
                loginActivity.showLogoutReason(EngineNotificationType.INVALID_SIM);
                return;
            case 14:
                // Focuses the contacts search field, then opens the soft keyboard for it; focus
                // comes first because the input method targets the focused view. checkNotNull
                // throws if no InputMethodManager is available.
                MainActivity mainActivity = (MainActivity) this.target;
                AppLog2 appLog26 = MainActivity.logger;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ((TextInputEditText) mainActivity.findViewById(R.id.contactsSearchEditText)).requestFocus();
                TextInputEditText textInputEditText = (TextInputEditText) mainActivity.findViewById(R.id.contactsSearchEditText);
                Intrinsics.checkNotNullExpressionValue(textInputEditText, "contactsSearchEditText");
                Object b2 = ContextCompat.getSystemService(mainActivity, InputMethodManager.class);
                Intrinsics.checkNotNull(b2);
                ((InputMethodManager) b2).showSoftInput(textInputEditText, 1);
                return;
            case 15:
                // Invitation timeout: pending handleTimeout callbacks are removed before
                // rejecting, so a second queued timeout cannot reject again; with no handler the
                // reject still happens.
                ImMeetingCall imMeetingCall = (ImMeetingCall) this.target;
                AppLog2 appLog27 = ImMeetingCall.logger;
                Intrinsics.checkNotNullParameter(imMeetingCall, "this$0");
                ImMeetingCall.logger.info("Invitation has timed out. Rejecting invitation.");
                if (imMeetingCall.timeoutHandler != null) imMeetingCall.timeoutHandler.removeCallbacks(imMeetingCall.handleTimeout);
                imMeetingCall.reject(true);
                return;
            case 16:
                IncomingMeetingActivity incomingMeetingActivity = (IncomingMeetingActivity) this.target;
                AppLog2 appLog28 = IncomingMeetingActivity.LOG;
                Intrinsics.checkNotNullParameter(incomingMeetingActivity, "this$0");
                IncomingMeetingActivity.LOG.info("Ringer has timed out.  Stop ringer");
                incomingMeetingActivity.updateRinger(false);
                return;
            case 17:
                // Enables the invite button, then reports that the meeting ID is available. If the
                // lateinit inviteButton has not been set, the branch throws
                // UninitializedPropertyAccessException and neither step happens.
                InviteMeetingParticipantsActivity inviteMeetingParticipantsActivity = (InviteMeetingParticipantsActivity) this.target;
                AppLog2 appLog29 = InviteMeetingParticipantsActivity.LOGGER;
                Intrinsics.checkNotNullParameter(inviteMeetingParticipantsActivity, "this$0");
                Button button = inviteMeetingParticipantsActivity.inviteButton;
                if (button != null) {
                    button.setEnabled(true);
                    inviteMeetingParticipantsActivity.onMeetingIdAvailable();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("inviteButton");
                throw null;
            case 18:
                // Opens the soft keyboard for whichever view holds focus; with no focused view
                // nothing happens.
                JoinMeetingActivity joinMeetingActivity = (JoinMeetingActivity) this.target;
                int i4 = JoinResultReceiver.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(joinMeetingActivity, "this$0");
                AppLog2 appLog214 = JoinMeetingActivity.LOG5;
                View currentFocus = joinMeetingActivity.getCurrentFocus();
                if (currentFocus != null) {
                    Object b3 = ContextCompat.getSystemService(joinMeetingActivity, InputMethodManager.class);
                    Intrinsics.checkNotNull(b3);
                    ((InputMethodManager) b3).showSoftInput(currentFocus, 1);
                    return;
                }
                return;
            case 19:
                // Stops the pull-to-refresh indicator; if the lateinit swipeRefreshLayout is
                // unset, the branch throws instead.
                ScheduledMeetingsListActivity scheduledMeetingsListActivity = (ScheduledMeetingsListActivity) this.target;
                Intrinsics.checkNotNullParameter(scheduledMeetingsListActivity, "this$0");
                SwipeRefreshLayout swipeRefreshLayout = scheduledMeetingsListActivity.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
                    throw null;
                }
            case 20:
                WaitingForParticipantsActivity waitingForParticipantsActivity = (WaitingForParticipantsActivity) this.target;
                AppLog2 appLog210 = WaitingForParticipantsActivity.LOG;
                Intrinsics.checkNotNullParameter(waitingForParticipantsActivity, "this$0");
                waitingForParticipantsActivity.cancelMeeting();
                return;
            case 21:
                // Reports the list view itself as an available focusable view, which lets its
                // parents hand focus to it. checkNotNull throws if the fragment's listView is
                // null.
                ListContentFragment listContentFragment = (ListContentFragment) this.target;
                int i5 = ListContentFragment.STATE_NONE;
                Intrinsics.checkNotNullParameter(listContentFragment, "this$0");
                ListView listView = listContentFragment.listView;
                Intrinsics.checkNotNull(listView);
                listView.focusableViewAvailable(listContentFragment.listView);
                return;
            case 22:
                // Same overlay attachment as kind 6, except the helper is fetched from Koin on
                // every run and the width and height values passed differ.
                IncomingCallOverlay incomingCallFactory = (IncomingCallOverlay) this.target;
                AppLog2 appLog211 = IncomingCallOverlay.LOG;
                Intrinsics.checkNotNullParameter(incomingCallFactory, "this$0");
                int overlayWindowType2 = ((OverlayPermissionHelper) KoinJavaComponent.get(OverlayPermissionHelper.class)).overlayWindowType(false);
                WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams(-2, -2, overlayWindowType2, 524840, -3);
                layoutParams2.screenOrientation = 12;
                layoutParams2.gravity = incomingCallFactory.type;
                layoutParams2.x = 0;
                layoutParams2.y = 0;
                incomingCallFactory.windowManager.addView(incomingCallFactory.view, layoutParams2);
                return;
            case 23:
                // Shows the text through a new ActionDispatcher built on the application context,
                // so it does not depend on any activity being alive.
                String str = (String) this.target;
                MeetingUpliftManager messagePoster = MeetingUpliftManager.INSTANCE;
                Intrinsics.checkNotNullParameter(str, "$text");
                Object obj = ActionDispatcher.lock;
                App app = App.instance;
                Context context = App.getContext();
                new ActionDispatcher(context).show(str);
                return;
            case 24:
                // Runs the stored Kotlin callback and ignores its result.
                Function0 function0 = (Function0) this.target;
                Intrinsics.checkNotNullParameter(function0, "$callback");
                function0.invoke();
                return;
            case 25:
                // Attaches the overlay's view with only the window type from overlayUtils; unlike
                // kinds 6 and 22, it leaves orientation, gravity and offset at their defaults.
                MessageOverlay messageOverlay = (MessageOverlay) this.target;
                AppLog2 appLog212 = MessageOverlay.log;
                Intrinsics.checkNotNullParameter(messageOverlay, "this$0");
                int overlayWindowType3 = messageOverlay.overlayUtils.overlayWindowType(false);
                WindowManager.LayoutParams layoutParams3 = new WindowManager.LayoutParams(-2, -2, overlayWindowType3, 524840, -3);
                messageOverlay.windowManager.addView(messageOverlay.view, layoutParams3);
                return;
            case 26:
                LocationPermissionManager locationPermissionManager = (LocationPermissionManager) this.target;
                Intrinsics.checkNotNullParameter(locationPermissionManager, "this$0");
                AppLog2 appLog213 = LocationPermissionManager.LOG;
                locationPermissionManager.onLocationModeChanged.invoke();
                return;
            case 27:
                // Opens a success dialog carrying the change_password_success text under the
                // "message" argument. This dialog becomes its target fragment with request code 0,
                // and it is shown on the activity's fragment manager with tag "successDialog".
                // requireActivity throws IllegalStateException if this dialog is not attached.
                ChangePasswordDialog changePasswordDialog = (ChangePasswordDialog) this.target;
                ChangePasswordDialog.Companion changePasswordDialog2 = ChangePasswordDialog.Companion;
                Intrinsics.checkNotNullParameter(changePasswordDialog, "this$0");
                PasswordChangeSuccessDialog.Companion passwordChangeSuccessDialog = PasswordChangeSuccessDialog.Companion;
                String string2 = changePasswordDialog.getString(R.string.change_password_success);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.change_password_success)");
                PasswordChangeSuccessDialog passwordChangeSuccessDialog2 = new PasswordChangeSuccessDialog();
                Bundle bundle = new Bundle(1);
                bundle.putString("message", string2);
                passwordChangeSuccessDialog2.setArguments(bundle);
                passwordChangeSuccessDialog2.setTargetFragment(changePasswordDialog, 0);
                passwordChangeSuccessDialog2.show(changePasswordDialog.requireActivity().getSupportFragmentManager(), "successDialog");
                return;
            case 28:
                // Acts only when a listener is set. The listener receives the entered email and
                // allowEmailLogin, a success dialog is shown under tag "successDialog", and this
                // dialog is dismissed. With no listener nothing happens and the dialog stays open.
                SecurityEmailDialog securityEmailDialog = (SecurityEmailDialog) this.target;
                SecurityEmailDialog.Companion securityEmailDialog2 = SecurityEmailDialog.Companion;
                Intrinsics.checkNotNullParameter(securityEmailDialog, "this$0");
                SecurityEmailDialog.SecurityEmailDialogListener securityEmailDialogListener = securityEmailDialog.getListener();
                if (securityEmailDialogListener != null) {
                    securityEmailDialogListener.onSecurityEmailChanged(securityEmailDialog.enteredEmail, securityEmailDialog.allowEmailLogin);
                    SecurityEmailSuccessDialog.Companion securityEmailSuccessDialog = SecurityEmailSuccessDialog.Companion;
                    String string3 = securityEmailDialog.getString(R.string.change_security_email_success);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.change_security_email_success)");
                    SecurityEmailSuccessDialog securityEmailSuccessDialog2 = new SecurityEmailSuccessDialog();
                    Bundle bundle2 = new Bundle(1);
                    bundle2.putString("message", string3);
                    securityEmailSuccessDialog2.setArguments(bundle2);
                    securityEmailSuccessDialog2.show(securityEmailDialog.requireActivity().getSupportFragmentManager(), "successDialog");
                    securityEmailDialog.dismiss();
                    return;
                }
                return;
            default:
                // Kind 29: shows the download progress bar and hides the icon with INVISIBLE,
                // which keeps the icon's layout space so the row does not shift.
                Intrinsics.checkNotNullParameter((MessageCursorAdapter.DownloadProgressListener) this.target, "this$0");
                ((MessageCursorAdapter.DownloadProgressListener) this.target).progressBar.setVisibility(View.VISIBLE);
                ((MessageCursorAdapter.DownloadProgressListener) this.target).iconView.setVisibility(View.INVISIBLE);
                return;
        }
    }

    /**
     * Constructors are not listed in kind order. Each one fixes the code for its parameter type,
     * so every overload must take a distinct type.
     */
    public ActionRunnable2(ComponentActivity componentActivity) {
        kind = 0;
        this.target = componentActivity;
    }

    public ActionRunnable2(Toolbar toolbar) {
        kind = 1;
        this.target = toolbar;
    }

    public ActionRunnable2(RegistrationCallController registrationCallController) {
        kind = 4;
        this.target = registrationCallController;
    }

    public ActionRunnable2(SplashScreenActivity splashScreenActivity) {
        kind = 8;
        this.target = splashScreenActivity;
    }

    public ActionRunnable2(RecipientsBarFragment recipientsBarFragment) {
        kind = 10;
        this.target = recipientsBarFragment;
    }

    public ActionRunnable2(ChangeExpiredPasswordActivity changeExpiredPasswordActivity) {
        kind = 12;
        this.target = changeExpiredPasswordActivity;
    }

    public ActionRunnable2(LoginActivity loginActivity) {
        kind = 13;
        this.target = loginActivity;
    }

    public ActionRunnable2(MainActivity mainActivity) {
        kind = 14;
        this.target = mainActivity;
    }

    public ActionRunnable2(IncomingMeetingActivity incomingMeetingActivity) {
        kind = 16;
        this.target = incomingMeetingActivity;
    }

    public ActionRunnable2(InviteMeetingParticipantsActivity inviteMeetingParticipantsActivity) {
        kind = 17;
        this.target = inviteMeetingParticipantsActivity;
    }

    public ActionRunnable2(JoinMeetingActivity joinMeetingActivity) {
        kind = 18;
        this.target = joinMeetingActivity;
    }

    public ActionRunnable2(ScheduledMeetingsListActivity scheduledMeetingsListActivity) {
        kind = 19;
        this.target = scheduledMeetingsListActivity;
    }

    public ActionRunnable2(WaitingForParticipantsActivity waitingForParticipantsActivity) {
        kind = 20;
        this.target = waitingForParticipantsActivity;
    }

    /**
     * The string is the text that kind 23 shows.
     */
    public ActionRunnable2(String text) {
        kind = 23;
        this.target = text;
    }

    public ActionRunnable2(AvatarLoader avatarLoader) {
        kind = 9;
        this.target = avatarLoader;
    }

    public ActionRunnable2(ListContentFragment listContentFragment) {
        kind = 21;
        this.target = listContentFragment;
    }

    public ActionRunnable2(ImMeetingCall imMeetingCall) {
        kind = 15;
        this.target = imMeetingCall;
    }

    public ActionRunnable2(ChangePasswordDialog changePasswordDialog) {
        kind = 27;
        this.target = changePasswordDialog;
    }

    public ActionRunnable2(SecurityEmailDialog securityEmailDialog) {
        kind = 28;
        this.target = securityEmailDialog;
    }

    public ActionRunnable2(MessageOverlay messageOverlay) {
        kind = 25;
        this.target = messageOverlay;
    }

    public ActionRunnable2(GroupChatController groupChatController) {
        kind = 11;
        this.target = groupChatController;
    }

    public ActionRunnable2(OffNetCallFailedDialog offNetCallFailedDialog) {
        kind = 6;
        this.target = offNetCallFailedDialog;
    }

    /**
     * Kind 24 runs this callback each time run() is called.
     */
    public ActionRunnable2(Function0 callback) {
        kind = 24;
        this.target = callback;
    }

    public ActionRunnable2(Call trackedCall) {
        kind = 5;
        this.target = trackedCall;
    }

    /**
     * Code 29 has no case of its own and is handled by the default branch.
     */
    public ActionRunnable2(MessageCursorAdapter.DownloadProgressListener downloadProgressListener) {
        kind = 29;
        this.target = downloadProgressListener;
    }

    public ActionRunnable2(CallPullManager callPullManager) {
        kind = 7;
        this.target = callPullManager;
    }

    public ActionRunnable2(LocationPermissionManager locationPermissionManager) {
        kind = 26;
        this.target = locationPermissionManager;
    }

    public ActionRunnable2(AnalyticsUploader analyticsUploader) {
        kind = 3;
        this.target = analyticsUploader;
    }

    public ActionRunnable2(IncomingCallOverlay incomingCallFactory) {
        kind = 22;
        this.target = incomingCallFactory;
    }
}
