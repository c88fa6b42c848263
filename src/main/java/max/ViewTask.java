/*
 * Carries one int alongside a target and applies it when run. A failed login is logged and its
 * screen reset, a tab pager jumps to a page, or a marked inbox item is reported to a listener.
 * Each constructor fixes kind for its target type, and run() casts target back by that code. A
 * target whose view or listener is absent is skipped rather than failing.
 */
package max;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.login.frontend.LoginActivity;
import com.cysadex.vm.frontend.InboxListFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several deferred actions that take an int value; the action is selected by {@link #kind}.
 */
public final class ViewTask implements Runnable {
    /**
     * Branch selector set only by the constructors: 0 for LoginActivity, 1 for PhoneTabsFragment,
     * 2 for MessageCursorLoader, the last handled by the default branch.
     */
    public final int kind;
    /**
     * Meaning depends on kind: a logged login result, a page index, or a marked item position.
     */
    public final int value;
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The value is only logged here; it does not change which steps run.
                int i = this.value;
                LoginActivity loginActivity = (LoginActivity) this.target;
                LoginActivity loginActivity2 = LoginActivity.NULL_INSTANCE;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                AppLog2 appLog2 = LoginActivity.LOG;
                appLog2.info("Login failed");
                appLog2.info(String.valueOf(i));
                loginActivity.setFieldsEnabled(false);
                loginActivity.removeDialog(20);
                loginActivity.showDynamicScreen(false);
                // When dialogs are suppressed, the login screen is still reset but no failure
                // dialog appears.
                if (!loginActivity.dialogsSuppressed) {
                    appLog2.info("Displaying failed login dialog");
                    loginActivity.showDialog(1);
                    return;
                }
                return;
            case 1:
                // Selects page value of the fragment's ViewPager, counting from 0. If the fragment
                // has no view or the pager is not found, nothing happens.
                Fragment fragment = (PhoneTabsFragment) this.target;
                int i2 = this.value;
                int i3 = PhoneTabsFragment.TAB_INBOX_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View view = fragment.getView();
                ViewPager viewPager = (ViewPager) (view == null ? null : view.findViewById(R.id.viewPager));
                if (viewPager != null) {
                    viewPager.setCurrentItem(i2);
                    return;
                }
                return;
            default:
                // Reports the marked position to messageListFactory; without a listener the event
                // is dropped.
                MessageCursorLoader messageCursorLoader = (MessageCursorLoader) this.target;
                int i4 = this.value;
                AppLog2 appLog22 = MessageCursorLoader.logger;
                Intrinsics.checkNotNullParameter(messageCursorLoader, "this$0");
                InboxListFragment.OnItemMarkedListener onItemMarkedListener = messageCursorLoader.messageListFactory;
                if (onItemMarkedListener != null) {
                    onItemMarkedListener.onItemMarked(i4);
                    return;
                }
                return;
        }
    }

    /**
     * The LoginActivity constructor takes the int first and the others take it second; only the
     * parameter types decide the kind.
     */
    public ViewTask(int i, LoginActivity loginActivity) {
        this.kind = 0;
        this.value = i;
        this.target = loginActivity;
    }

    public ViewTask(MessageCursorLoader messageCursorLoader, int i) {
        this.kind = 2;
        this.target = messageCursorLoader;
        this.value = i;
    }

    public ViewTask(PhoneTabsFragment phoneTabsFragment, int i) {
        this.kind = 1;
        this.target = phoneTabsFragment;
        this.value = i;
    }
}
