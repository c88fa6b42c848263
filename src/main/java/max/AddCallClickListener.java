/*
 * Click handler for the add-call screen whose mode picks the action: mode 0 opens contact search,
 * and any other mode closes it through the activity's hideContactsSearch. Opening shows the search
 * bar, hides the toolbar and bottom navigation, focuses the search field, raises the soft keyboard
 * and, when the contacts list fragment exists, puts it into search mode.
 */
package max;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.cysadex.call.frontend.AddCallActivity;
import com.cysadex.common.frontend.MaxToolbar;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.main.frontend.BrandedBottomNavigation;
import kotlin.jvm.internal.Intrinsics;

public final class AddCallClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0 is treated specially, and every other value closes the search.
     */
    public final int mode;
    public final AddCallActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {

            case 0: {
                AddCallActivity activity = this.activity;
                AddCallActivity.LOG.logUserAction("Clicked 'Search contacts' button");
                LinearLayout contactsSearchToolbar
                        = (LinearLayout)activity.findViewById(R.id.contactsSearchToolbar);
                // Each checkNotNull call throws if the view is missing from the activity's layout,
                // before any later step runs.
                Intrinsics.checkNotNullExpressionValue(contactsSearchToolbar,
                        "contactsSearchToolbar");
                // The toolbar and bottom navigation below go GONE, so they give up their space to
                // the search bar.
                contactsSearchToolbar.setVisibility(View.VISIBLE);
                MaxToolbar toolbar = (MaxToolbar)activity.findViewById(R.id.toolbar);
                Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
                toolbar.setVisibility(View.GONE);
                BrandedBottomNavigation bottomNavigation = (BrandedBottomNavigation)activity
                        .findViewById(R.id.bottomNavigation);
                Intrinsics.checkNotNullExpressionValue(bottomNavigation, "bottomNavigation");
                bottomNavigation.setVisibility(View.GONE);
                ((TextInputEditText)activity.findViewById(R.id.contactsSearchEditText))
                        .requestFocus();
                TextInputEditText searchEditText = (TextInputEditText)activity.findViewById(R.id.contactsSearchEditText);
                Intrinsics.checkNotNullExpressionValue(searchEditText, "contactsSearchEditText");
                // Focus is requested first because showSoftInput works on the focused view, so
                // input goes to the search field.
                Object inputMethodManager = ContextCompat.getSystemService(activity, InputMethodManager.class);
                // Throws if the platform returns no InputMethodManager.
                Intrinsics.checkNotNull(inputMethodManager);
                ((InputMethodManager)inputMethodManager).showSoftInput((View)searchEditText, 1);
                ContactsListFragment contactsFragment = activity.getContactsListFragment();
                // The fragment may not exist; the layout changes above still apply without it.
                if (contactsFragment != null) {
                    contactsFragment.setSearchMode(true);
                }
                return;
            }
            default: {
                AddCallActivity activity = this.activity;
                // Every mode value other than 0 lands here, including negative ones.
                activity.hideContactsSearch();
                return;
            }
        }
    }

    public AddCallClickListener(AddCallActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
