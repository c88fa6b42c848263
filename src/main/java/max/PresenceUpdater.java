/*
 * Pushes presence values into the views of a PresenceFragment. With classId 0 it takes a String
 * and shows it in callManagerView and as the indicator's content description. Any other classId
 * takes an Integer drawable resource and sets it on presenceIndicator. Null values are ignored.
 */
package max;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.settings.frontend.SettingsView;
import kotlin.jvm.internal.Intrinsics;

public final class PresenceUpdater implements ValueConsumer
{
    public final int classId;
    public final PresenceFragment fragment;
    
    public PresenceUpdater(final PresenceFragment fragment, final int classId) {
        this.classId = classId;
        this.fragment = fragment;
    }
    
    @Override
    public final void accept(final Object o) {
        switch (this.classId) {
            case 0: {
                final Fragment fragment = this.fragment;
                final String s = (String)o;
                Intrinsics.checkNotNullParameter((Object)fragment, "this$0");
                // A null value leaves both views unchanged.
                if (s != null) {
                    // If the fragment has no view, the lookup yields null and setValue throws, so
                    // values must only arrive while the view exists.
                    final View view = fragment.getView();
                    ((SettingsView)((view == null) ? null : view.findViewById(R.id.callManagerView))).setValue(s);
                    final View view2 = fragment.getView();
                    ((ImageView)((view2 == null) ? null : view2.findViewById(R.id.presenceIndicator))).setContentDescription((CharSequence)s);
                }
                return;
            }
            default: {
                final Fragment fragment2 = this.fragment;
                final Integer n = (Integer)o;
                Intrinsics.checkNotNullParameter((Object)fragment2, "this$0");
                if (n != null) {
                    // The unboxed value is used as a drawable resource id for the indicator image.
                    final int intValue = n;
                    final View view3 = fragment2.getView();
                    ((ImageView)((view3 == null) ? null : view3.findViewById(R.id.presenceIndicator))).setImageResource(intValue);
                }
                return;
            }
        }
    }
}
