/*
 * Adjusts the soft keyboard of the invite-participants screen when one of its tabs is selected.
 * The selected tab is recognised by comparing its text with two string resources. The contacts tab
 * makes the window resize for the keyboard and shows it. The meeting-link tab hides any keyboard
 * open on the focused view and then keeps it hidden. Reselecting or leaving a tab only checks that
 * the tab is non-null.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.tabs.TabLayout;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.meeting.frontend.InviteMeetingParticipantsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class InviteTabListener implements TabLayout.OnTabSelectedListener {

    /**
     * Supplies the resources, window and focused view used on every tab change.
     */
    public final InviteMeetingParticipantsActivity activity;

    public InviteTabListener(InviteMeetingParticipantsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");

        // A tab with no text becomes the string "null" here, which is then compared like any other
        // label.
        String tag = String.valueOf(tab.getText());

        // Matching is by visible label, so a tab whose text equals neither resource changes
        // nothing.
        if (Intrinsics.areEqual(tag, activity.getResources().getString(R.string.invite_im_contacts))) {
            // Resize the window for the keyboard and show the keyboard
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else if (Intrinsics.areEqual(tag, activity.getResources().getString(R.string.share_meeting_url))) {

            // Hide the soft keyboard
            Activity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "activity");
            View focusedView = activity.getCurrentFocus();
            // With nothing focused there is no window token to hide from, but the hidden mode
            // below is still applied.
            if (focusedView != null) {
                Object service = ContextCompat.getSystemService(activity, InputMethodManager.class);
                // Throws if the input method service cannot be obtained.
                Intrinsics.checkNotNull(service);
                InputMethodManager inputMethodManager = (InputMethodManager) service;
                IBinder token = focusedView.getWindowToken();
                // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with the forced flag.
                inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // Keep the keyboard hidden while the share link is shown
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }
}
