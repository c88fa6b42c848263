/*
 * When run, sets a title and colour on the toolbar entry with the given id. If that id resolves to
 * a TextView inside the toolbar, its text and text colour are set directly. Otherwise the title is
 * upper-cased in the default locale, given a colour span, and set on the toolbar menu item with
 * that id.
 */
package max;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cysadex.common.frontend.MaxToolbar;
import com.cysadex.contacts.frontend.ContactEditActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarTitleUpdater implements Runnable {
    public final ContactEditActivity activity;
    public final int itemId;
    public final String itemTitle;
    public final int titleColour;

    public ToolbarTitleUpdater(ContactEditActivity activity, int itemId, String itemTitle, int titleColour) {
        this.activity = activity;
        this.itemId = itemId;
        this.itemTitle = itemTitle;
        this.titleColour = titleColour;
    }

    @Override
    public final void run() {
        BaseAppCompatActivity baseAppCompatActivity = this.activity;
        int itemId = this.itemId;
        String toolbarTitle = this.itemTitle;
        int titleColour = this.titleColour;
        ContactEditActivity.Companion companion = ContactEditActivity.Companion;
        Intrinsics.checkNotNullParameter(baseAppCompatActivity, "this$0");
        Intrinsics.checkNotNullParameter(toolbarTitle, "$itemTitle");
        // Only the toolbar is searched, so a view with the same id elsewhere in the activity is
        // not picked up.
        View text_item = ((MaxToolbar)baseAppCompatActivity.findViewById(R.id.toolbar)).findViewById(itemId);
        // A view that exists but is not a TextView also takes the menu path.
        if (text_item instanceof TextView) {
            ((TextView)text_item).setText(toolbarTitle);
            ((TextView)text_item).setTextColor(titleColour);
        } else {
            // No text view for this id, so the title goes on the menu item instead.
            MenuItem menuItem = ((MaxToolbar)baseAppCompatActivity.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
            // Upper-casing follows the device's default locale. For example, under a Turkish
            // locale "i" becomes a dotted capital İ rather than "I".
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String string = toolbarTitle.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(string, "(this as java.lang.String).toUpperCase(locale)");
            SpannableString spannableString = new SpannableString(string);
            // The span covers the upper-cased string's full length, which is the right one to
            // measure because upper-casing can change length. For example, "ß" becomes "SS".
            spannableString.setSpan(new ForegroundColorSpan(titleColour), 0, string.length(), 0);
            menuItem.setTitle(spannableString);
        }
    }
}
