/*
 * One click listener for several buttons of the video call activity, with classId picking the
 * action. 0 and 2 toggle local video and log an analytics event, and 0 also requires
 * sendVideoButton to be assigned. 1 forwards to the camera handler, 3 toggles the in-call menu and
 * its dimming, 4 stops the video view and 5 toggles the keypad. Any other value closes the keypad
 * popup if it is showing and restores the buttons.
 */
package max;

import android.view.View;
import android.widget.PopupWindow;

import com.cysadex.call.frontend.InCallButtonController;
import com.cysadex.call.frontend.InVideoCallActivity;
import com.cysadex.call.frontend.TwoStateButton;
import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class InVideoClickListener implements View.OnClickListener
{
    public final InVideoCallActivity activity;
    /**
     * Not checked against a range. Any value other than 0 to 5 runs the default branch.
     */
    public final int classId;
    
    public InVideoClickListener(final InVideoCallActivity activity, final int classId) {
        this.classId = classId;
        // Every classId takes the default path, so activity is always assigned.
        switch (classId) {
            default: {
                this.activity = activity;
            }
        }
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.classId) {
            case 0: {
                final InVideoCallActivity activity = this.activity;
                final AppLog2 log = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter((Object)activity, "this$0");
                final AppLog2 log2 = InVideoCallActivity.LOG2;
                // This is the only difference between case 0 and case 2: the click throws if
                // sendVideoButton has not been assigned yet.
                if (activity.sendVideoButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sendVideoButton");
                    throw null;
                }
                Objects.requireNonNull(log2);
                // Negates the current flag, so a localVideoEnabled of true leads to
                // setLocalVideoEnabled(false).
                activity.setLocalVideoEnabled(!activity.localVideoEnabled);
                // The same event name is logged for both on and off, tagged with the activity's
                // call type.
                AnalyticsTracker.trackEventWithData(activity.getAnalytics(), "Video sent", "Call type", activity.callType, false, 8);
                return;
            }
            case 1: {
                final InVideoCallActivity activity1 = this.activity;
                final AppLog2 log1 = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter((Object)activity1, "this$0");
                // The clicked view is passed through to the activity's camera handler.
                activity1.onCameraClicked(view);
                return;
            }
            case 2: {
                final InVideoCallActivity activity2 = this.activity;
                final AppLog2 log3 = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter((Object)activity2, "this$0");
                activity2.setLocalVideoEnabled(!activity2.localVideoEnabled);
                AnalyticsTracker.trackEventWithData(activity2.getAnalytics(), "Video sent", "Call type", activity2.callType, false, 8);
                return;
            }
            case 3: {
                final InVideoCallActivity activity3 = this.activity;
                final AppLog2 log4 = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter((Object)activity3, "this$0");
                // The menu and the dim overlay are read again and checked before each use. A
                // missing overlay is reported under the name inCallDimming.
                final View inCallMenu = activity3.inCallMenu;
                if (inCallMenu == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("inCallMenu");
                    throw null;
                }
                // Any visibility other than GONE, INVISIBLE included,
                // counts as shown, so the click hides the menu.
                if (inCallMenu.getVisibility() == View.GONE) {
                    InVideoCallActivity.LOG2.logUserAction("Clicked 'More' to show in-call menu");
                    final View inCallMenu2 = activity3.inCallMenu;
                    if (inCallMenu2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("inCallMenu");
                        throw null;
                    }
                    // The menu and the dim overlay always change visibility together, so the
                    // dimming follows the menu.
                    inCallMenu2.setVisibility(View.VISIBLE);
                    final View dimOverlay = activity3.dimOverlay;
                    if (dimOverlay == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("inCallDimming");
                        throw null;
                    }
                    dimOverlay.setVisibility(View.VISIBLE);
                }
                else {
                    InVideoCallActivity.LOG2.logUserAction("Clicked 'More' to hide in-call menu");
                    final View inCallMenu3 = activity3.inCallMenu;
                    if (inCallMenu3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("inCallMenu");
                        throw null;
                    }
                    inCallMenu3.setVisibility(View.GONE);
                    final View dimOverlay2 = activity3.dimOverlay;
                    if (dimOverlay2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("inCallDimming");
                        throw null;
                    }
                    dimOverlay2.setVisibility(View.GONE);
                }
                return;
            }
            case 4: {
                final InVideoCallActivity activity4 = this.activity;
                final AppLog2 log5 = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter((Object)activity4, "this$0");
                InVideoCallActivity.LOG2.info("Stop video call clicked");
                activity4.stopVideoView(false);
                return;
            }
            case 5: {
                final InVideoCallActivity activity5 = this.activity;
                final AppLog2 log6 = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter((Object)activity5, "this$0");
                activity5.toggleKeypad();
                return;
            }
            default: {
                final InVideoCallActivity activity6 = this.activity;
                final AppLog2 log7 = InVideoCallActivity.LOG2;
                Intrinsics.checkNotNullParameter((Object)activity6, "this$0");
                // Both buttons are looked up again from the stored content view on every click and
                // saved on the activity before being used.
                activity6.hideKeypadButton = activity6.getStoredContentView().findViewById(R.id.hide_keypad_button);
                activity6.moreButton = (TwoStateButton)activity6.getStoredContentView().findViewById(R.id.in_video_more_button);
                final PopupWindow keypadPopup = activity6.dtmfPopup;
                // dtmfPopup must already exist; checkNotNull throws if this branch runs before the
                // keypad popup was created.
                Intrinsics.checkNotNull((Object)keypadPopup);
                // If the popup is not showing, the click only refreshes the two button lookups.
                if (keypadPopup.isShowing()) {
                    final PopupWindow keypadPopup2 = activity6.dtmfPopup;
                    Intrinsics.checkNotNull((Object)keypadPopup2);
                    keypadPopup2.dismiss();
                    final View hideKeypadButton = activity6.hideKeypadButton;
                    Intrinsics.checkNotNull((Object)hideKeypadButton);
                    hideKeypadButton.setVisibility(View.GONE);
                    final View moreButton = activity6.moreButton;
                    Intrinsics.checkNotNull((Object)moreButton);
                    moreButton.setVisibility(View.VISIBLE);
                    final InCallButtonController buttonController = activity6.getFrontendState();
                    // Video-only mode is turned off before the buttons are redrawn, so the states
                    // are rebuilt with the full button set.
                    buttonController.isVideoOnlyMode = false;
                    buttonController.updateButtonStates();
                    activity6.getFrontendState().updateButtonStates();
                }
                return;
            }
        }
    }
}
