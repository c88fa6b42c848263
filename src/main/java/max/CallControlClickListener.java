/*
 * Runs one in-call control action on an InAudioCallActivity, chosen by the actionId fixed at
 * construction. Most branches log the user action, then update the activity's views or state, or
 * send an Intent with a call action string and call IDs to AppService; several also record
 * analytics. A call ID of -1 counts as absent, so hold, attended transfer and merge send their
 * requests only when the IDs they need are set. Any actionId outside 0 to 11 opens the
 * more-options dialog.
 */
package max;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cysadex.call.frontend.InAudioCallActivity;
import com.cysadex.call.frontend.TwoStateButton;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.main.frontend.MainActivity;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class CallControlClickListener implements View.OnClickListener {
    public final InAudioCallActivity activity;
    /**
     * Picks the branch of onClick; values 0 to 11 have their own case, and every other value falls
     * to the more-options default.
     */
    public final int actionId;

    /**
     * The switch has only a default branch, so every actionId stores the activity the same way.
     */
    public CallControlClickListener(InAudioCallActivity activity, int actionId) {
        this.actionId = actionId;
        switch (actionId) {
            default:
                this.activity = activity;
                return;
        }
    }

    @Override
    public final void onClick(View v) {
        // Used only by the favourites branch: it stays 1 when the overlay is shown and becomes 0
        // when there are no favourites, which leads to the toast.
        int shown = 1;
        switch (this.actionId) {
            case 0: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                // Every branch repeats this null check on the captured activity, so a null
                // activity fails before any action runs.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // MainActivity is started before finishing only when this activity is the task
                // root, so closing the call screen leaves a main screen behind.
                if (activity.isTaskRoot()) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(268468224);
                    activity.startActivity(intent);
                }
                activity.finish();
                activity.overridePendingTransition(R.anim.zm_fade_in, us.zoom.androidlib.R.anim.zm_slide_out_bottom);
                return;
            }
            // Swap logs both IDs, tracks the event and asks AppService to switch to the call whose
            // ID is heldCallId.
            case 1: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AppLog2 log = InAudioCallActivity.logger;
                StringBuilder sb = new StringBuilder();
                sb.append("Clicked to swap from call with ID ");
                sb.append(activity.callId);
                sb.append(" to call with ID ");
                sb.append(activity.heldCallId);
                log.logUserAction(sb.toString());
                activity.getAnalytics().trackEvent("Calls swapped");
                Intent intent2 = new Intent(activity, AppService.class);
                intent2.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.SWITCH_CALL");
                intent2.putExtra("CALL_ID", activity.heldCallId);
                activity.startService(intent2);
                return;
            }
            // The favourites overlay opens only when favouriteCount is above zero. With zero
            // favourites a toast is shown and the Favourites button is unchecked, so it does not
            // stay toggled on.
            case 2: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                InAudioCallActivity.logger.logUserAction("Clicked 'Favourites'");
                FavouritesOverlay favouritesOverlay = activity.favsOverlay;
                // favsOverlay is a lateinit-style property, and reading it before it is set throws
                // UninitializedPropertyAccessException.
                if (favouritesOverlay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favsOverlay");
                    throw null;
                }
                // A new listener is built on each click but is attached only when the overlay is
                // made visible.
                InAudioCallListener listener = new InAudioCallListener(activity);
                if (favouritesOverlay.favouriteCount > 0) {
                    favouritesOverlay.listener = listener;
                    favouritesOverlay.overlayView.setVisibility(View.VISIBLE);
                } else {
                    shown = 0;
                }
                if (shown == 0) {
                    activity.toaster.show(R.string.no_favourites);
                    activity.frontendState.getFavouritesButton().setChecked(false);
                    return;
                }
                return;
            }
            case 3: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.searchCrm();
                return;
            }
            // The hold button's held flag, read at click time, drives everything that follows. For
            // example, held true picks the unhold content description, prunes event toasts and is
            // sent as CALL_HOLD true.
            case 4: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                TwoStateButton twoStateButton = activity.holdButton;
                if (twoStateButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("holdButton");
                    throw null;
                }
                boolean held = twoStateButton.held;
                AppLog2 log = InAudioCallActivity.logger;
                log.logUserAction("Clicked 'Hold', now " + held);
                Button button = activity.holdButton;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("holdButton");
                    throw null;
                }
                int descriptionId = R.string.in_call_hold_button_contdesc;
                if (held) {
                    descriptionId = R.string.in_call_unhold_button_contdesc;
                }
                button.setContentDescription(activity.getString(descriptionId));
                int callId;
                // Runs only when holding a known call. Reported call events are cleared except
                // lost cell and lost Wi-Fi connection events. A callId of -2 applies this to all
                // calls, and any other ID limits it to that call.
                if (held && (callId = activity.callId) != -1) {
                    Set<com.cysadex.call.CallEvent> keptEvents = SetsKt.setOf(new com.cysadex.call.CallEvent[]{com.cysadex.call.CallEvent.LOST_CELL_CONNECTION, com.cysadex.call.CallEvent.LOST_WIFI_CONNECTION});
                    if (callId == -2) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("Hide all call event toasts for all calls, except ");
                        sb2.append(keptEvents);
                        log.info(sb2.toString());
                        CollectionsKt.removeAll(activity.reportedEvents, new AllCallsEventFilter(keptEvents));
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("Hide all call event toasts for call with ID ");
                        sb3.append(callId);
                        sb3.append(", except ");
                        sb3.append(keptEvents);
                        log.info(sb3.toString());
                        CollectionsKt.removeAll(activity.reportedEvents, new CallEventFilter(callId, keptEvents));
                    }
                    // Refreshes the visible toast after reportedEvents has been pruned.
                    activity.updateCallEventToast();
                }
                // The hold request is sent for both holding and releasing, but only when callId is
                // not -1. The analytics event below is recorded either way.
                if (activity.callId != -1) {
                    Intent intent3 = new Intent(activity, AppService.class);
                    intent3.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.CALL_HOLD");
                    intent3.putExtra("CALL_ID", activity.callId);
                    intent3.putExtra("CALL_HOLD", held);
                    activity.startService(intent3);
                }
                activity.getAnalytics().trackEventWithParams("Call hold", "Button selected", held, "Call type", activity.callType);
                return;
            }
            case 5: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onVideoClicked();
                return;
            }
            // Hide keypad looks the hide button up again on each click. Only if the DTMF popup is
            // showing does it dismiss the popup, hide the button, clear video-only mode and
            // refresh the button states.
            case 6: {
                com.cysadex.call.frontend.InCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hideKeypadButton = activity.getStoredContentView().findViewById(R.id.hide_keypad_button);
                PopupWindow popupWindow = activity.dtmfPopup;
                // dtmfPopup must already exist when this button is clicked; checkNotNull throws if
                // it is null.
                Intrinsics.checkNotNull(popupWindow);
                if (popupWindow.isShowing()) {
                    PopupWindow popupWindow2 = activity.dtmfPopup;
                    Intrinsics.checkNotNull(popupWindow2);
                    popupWindow2.dismiss();
                    View keypadButton = activity.hideKeypadButton;
                    Intrinsics.checkNotNull(keypadButton);
                    keypadButton.setVisibility(View.GONE);
                    com.cysadex.call.frontend.InCallButtonController frontendState = activity.frontendState;
                    frontendState.isVideoOnlyMode = false;
                    frontendState.updateButtonStates();
                    activity.frontendState.updateButtonStates();
                    return;
                }
                return;
            }
            // Keypad toggles the DTMF popup: show is the opposite of its current visibility. For
            // example, a showing popup gives show false, which is tracked, logged and passed to
            // setKeypadVisible.
            case 7: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PopupWindow popupWindow3 = activity.dtmfPopup;
                Intrinsics.checkNotNull(popupWindow3);
                boolean isShowing = popupWindow3.isShowing();
                AnalyticsTracker analytics = activity.getAnalytics();
                boolean show = !isShowing;
                analytics.trackEventWithParams("Call keypad", "Button selected", show, "Call type", activity.callType);
                AppLog2 log = com.cysadex.call.frontend.InCallActivity.LOG;
                StringBuilder sb4 = new StringBuilder();
                sb4.append("Clicked 'Keypad', showing ");
                sb4.append(show);
                log.logUserAction(sb4.toString());
                activity.setKeypadVisible(show);
                return;
            }
            case 8: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.switchCall();
                return;
            }
            // Attended transfer needs both an active call and a held call, and no merged call. If
            // any condition fails, only the log line is written.
            case 9: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                InAudioCallActivity.logger.logUserAction("Complete transfer call: " + activity.callId + " held: " + activity.heldCallId + " merged: " + activity.mergedCallId);
                if (activity.heldCallId != -1 && activity.callId != -1 && activity.mergedCallId == -1) {
                    Intent intent4 = new Intent(activity, AppService.class);
                    intent4.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.ATTENDED_CALL_TRANSFER");
                    intent4.putExtra("CALL_ID", activity.callId);
                    intent4.putExtra("HELD_CALL_ID", activity.heldCallId);
                    activity.startService(intent4);
                    activity.getAnalytics().trackEvent("Attended call transfer");
                    return;
                }
                return;
            }
            // Add call opens the transfer picker only when there is neither a held call nor a
            // merged call, but the analytics event is tracked on every click.
            case 10: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                InAudioCallActivity.logger.logUserAction("Clicked 'Add call'");
                if (activity.heldCallId == -1 && activity.mergedCallId == -1) {
                    activity.openAddCallForTransfer();
                }
                AnalyticsTracker.trackEventWithData(activity.getAnalytics(), "Call add call", "Call type", activity.callType, false, 8);
                return;
            }
            // Merge sends both IDs only when neither is -1; the analytics event is tracked in both
            // outcomes.
            case 11: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AppLog2 log = InAudioCallActivity.logger;
                StringBuilder sb5 = new StringBuilder();
                sb5.append("Merge clicked: call: ");
                sb5.append(activity.callId);
                sb5.append(" and call: ");
                sb5.append(activity.heldCallId);
                log.logUserAction(sb5.toString());
                if (!(activity.heldCallId == -1 || activity.callId == -1)) {
                    Intent intent5 = new Intent(activity, AppService.class);
                    intent5.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.MERGE_CALLS");
                    intent5.putExtra("CALL_ID", activity.callId);
                    intent5.putExtra("HELD_CALL_ID", activity.heldCallId);
                    activity.startService(intent5);
                }
                AnalyticsTracker.trackEventWithData(activity.getAnalytics(), "Call merge", "Call type", activity.callType, false, 8);
                return;
            }
            default: {
                InAudioCallActivity activity = this.activity;
                AppLog2 logger = InAudioCallActivity.logger;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                InAudioCallActivity.logger.logUserAction("Clicked 'More'");
                MoreOptionsDialog moreOptionsDialog = new MoreOptionsDialog();
                moreOptionsDialog.show(activity.getSupportFragmentManager(), "moreOptions");
                // Keeps a reference to the shown dialog in the activity's popupDialog field.
                activity.popupDialog = moreOptionsDialog;
                return;
            }
        }
    }
}
