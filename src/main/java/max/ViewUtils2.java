/*
 * Checks that a view is non-null, naming it with the given label, sets its visibility and returns
 * the settings fragment's root view.
 */
package max;

import android.view.View;

import com.cysadex.settings.frontend.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtils2 {
    public static View applyVisibility(View view, String str, int i, SettingsFragment settingsFragment) {
        Intrinsics.checkNotNullExpressionValue(view, str);
        view.setVisibility(i);
        return settingsFragment.getView();
    }
}
