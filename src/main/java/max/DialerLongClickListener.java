/*
 * One long-click listener type serves several dialer buttons, and the index it was built with
 * picks the behaviour. Indices 0 to 4 act on the dialed-number field or send a digit key through
 * the fragment. Any other index places a call to the stored access number, but only when one is
 * set. The return value tells the view whether the long press was consumed, so index 0 returns
 * false and the view's own long-press handling still runs after the cursor is shown.
 */
package max;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.frontend.MainTab;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinComponent;

public final class DialerLongClickListener implements View.OnLongClickListener {
  public final int buttonIndex;
  public final DialerFragment owner;

  @Override
  public final boolean onLongClick(View view) {
    // Only the default branch reads this flag, and it stays false when no access number is stored.
    boolean handled = false;
    switch (this.buttonIndex) {
      case 0: {
        Fragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        View root = fragment.getView();
        ((EditText) (root != null ? root.findViewById(R.id.dialedNumberView) : null)).setCursorVisible(true);
        return false;
      }
      case 1: {
        DialerFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(view, "v");
        fragment.sendDigitKey(view, 81);
        return true;
      }
      case 2: {
        Fragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        DialerFragment.log.logUserAction("Long press Delete button");
        View root = fragment.getView();
        ((EditText) (root != null ? root.findViewById(R.id.dialedNumberView) : null)).setText("");
        return true;
      }
      case 3: {
        DialerFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(view, "v");
        DialerFragment.log.logUserAction("Long press * button (,)");
        fragment.sendDigitKey(view, 55);
        return true;
      }
      case 4: {
        DialerFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(view, "v");
        DialerFragment.log.logUserAction("Long press # button (;)");
        fragment.sendDigitKey(view, 74);
        return true;
      }
      default: {
        DialerFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        String accessNumber = PreferenceStore2.INSTANCE.getStringOrNull("access number", false);
        // Null and empty values are both treated as no access number. In that case the press is
        // not consumed, and nothing is logged, tracked or called.
        if (accessNumber != null && accessNumber.length() != 0) {
          DialerFragment.log.logUserAction("Long press Voicemail button");
          // Haptic feedback on the call button and the analytics event both happen before the call
          // attempt.
          View root = fragment.getView();
          ((LinearLayout) (root == null ? null : root.findViewById(R.id.callButton))).performHapticFeedback(1);
          // The fragment may or may not own a scope; fall back to the root scope.
          ((AnalyticsTracker) ((Object) fragment instanceof KoinScopeComponent
              ? ((KoinScopeComponent) (Object) fragment).getScope()
              : KoinComponent.DefaultImpls.getKoin(fragment).getScopeRegistry().getRootScope())
              .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null))
              .trackEvent("Dialer call VM");
          // The call is placed only when the fragment holds a call service, but the call button is
          // disabled either way.
          CallHelper callService = fragment.callService;
          if (callService != null) {
            // The stored number is converted to E.164 form before dialing, and checkNotNull throws
            // if the conversion returns null.
            String number = fragment.commonServiceLazy.getValue().formatToE164(
                accessNumber, null);
            Intrinsics.checkNotNull(number);
            callService.placeCallForResult(number, null, MainTab.DIALER.name(), fragment, 1, false);
          }
          View rootAfterCall = fragment.getView();
          ((LinearLayout) (rootAfterCall != null ? rootAfterCall.findViewById(R.id.callButton) : null)).setEnabled(false);
          handled = true;
        }
        return handled;
      }
    }
  }

  /**
   * buttonIndex selects the branch in onLongClick, so any value above 4, or any negative value,
   * takes the access-number call branch.
   */
  public DialerLongClickListener(DialerFragment owner, int buttonIndex) {
    this.buttonIndex = buttonIndex;
    this.owner = owner;
  }
}
