/*
 * Applies each value passed to onChanged to the call settings screen, choosing the branch by
 * section. A refresh signal reloads the fragment's data, while the UI models for calling mode,
 * call privacy, meetings and call groups set their rows' visibility and contents. Each branch
 * looks up its views through the fragment's current view, so an update that arrives while the
 * fragment has no view throws NullPointerException at the not-null check. All rows except meetings
 * then ask the fragment to recompute header visibility.
 */
package max;

import android.view.View;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.settings.frontend.CheckboxSettingsView;
import com.cysadex.settings.frontend.SettingsView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class SettingsUpdateObserver implements ValueConsumer {
    /**
     * Fixed at construction, this value picks both the branch that runs and the type that
     * onChanged casts the value to.
     */
    public final int section;
    public final CallSettingsFragment fragment;

    public SettingsUpdateObserver(CallSettingsFragment callSettingsFragment, int i) {
        this.section = i;
        this.fragment = callSettingsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast in each case must match the section: 0 takes Unit, 1 calling mode, 2
        // call privacy, 3 meetings, and any other value call groups. A mismatch throws
        // ClassCastException.
        switch (this.section) {
            case 0: {
                CallSettingsFragment fragment = this.fragment;
                // The value is only cast, because the Unit is a bare signal to refresh.
                Unit unitSingleton = (Unit) obj;
                Intrinsics.checkParameterIsNotNull(fragment, "this$0");
                CallSettingsFragment.Companion.getLOG().info("Notified that additional identities have changed, refresh data");
                fragment.refresh();
                return;
            }
            case 1: {
                CallSettingsFragment fragment2 = this.fragment;
                CallingSettingsViewModel.CallingModeUiModel callingModeUiModel = (CallingSettingsViewModel.CallingModeUiModel) obj;
                Intrinsics.checkParameterIsNotNull(fragment2, "this$0");
                // Throws NullPointerException if a null model arrives, and the same check appears
                // in each branch below.
                Intrinsics.checkNotNullExpressionValue(callingModeUiModel, "it");
                View view3 = fragment2.getView();
                // getView returns null before the fragment's view exists or after it is destroyed,
                // and the check on the next line then throws.
                View callingModeView = view3 == null ? null : view3.findViewById(R.id.callingModeView);
                Intrinsics.checkNotNullExpressionValue(callingModeView, "callingModeView");
                // A hidden model makes the row GONE, so the row also gives up its layout space.
                callingModeView.setVisibility(!callingModeUiModel.getVisible() ? View.GONE : View.VISIBLE);
                View view5 = fragment2.getView();
                ((SettingsView) (view5 == null ? null : view5.findViewById(R.id.callingModeView))).setName(callingModeUiModel.getTitle());
                View view6 = fragment2.getView();
                ((SettingsView) (view6 != null ? view6.findViewById(R.id.callingModeView) : null)).setValue(callingModeUiModel.getText());
                // Called after the row's visibility is set, so it sees the new value.
                fragment2.updateHeaderVisibility();
                return;
            }
            case 2: {
                CallSettingsFragment fragment3 = this.fragment;
                CallingSettingsViewModel.CallPrivacyUiModel callPrivacyUiModel = (CallingSettingsViewModel.CallPrivacyUiModel) obj;
                Intrinsics.checkParameterIsNotNull(fragment3, "this$0");
                Intrinsics.checkNotNullExpressionValue(callPrivacyUiModel, "it");
                View view8 = fragment3.getView();
                View callPrivacyEnabledView = view8 == null ? null : view8.findViewById(R.id.callPrivacyEnabledView);
                Intrinsics.checkNotNullExpressionValue(callPrivacyEnabledView, "callPrivacyEnabledView");
                callPrivacyEnabledView.setVisibility(!callPrivacyUiModel.getVisible() ? View.GONE : View.VISIBLE);
                View view10 = fragment3.getView();
                ((CheckboxSettingsView) (view10 != null ? view10.findViewById(R.id.callPrivacyEnabledView) : null)).setChecked(callPrivacyUiModel.getChecked());
                fragment3.updateHeaderVisibility();
                return;
            }
            case 3: {
                CallSettingsFragment fragment4 = this.fragment;
                CallingSettingsViewModel.MeetingUiModel meetingUiModel = (CallingSettingsViewModel.MeetingUiModel) obj;
                Intrinsics.checkParameterIsNotNull(fragment4, "this$0");
                Intrinsics.checkNotNullExpressionValue(meetingUiModel, "it");
                View view12 = fragment4.getView();
                View meetingsHeader = view12 == null ? null : view12.findViewById(R.id.meetingsHeader);
                Intrinsics.checkNotNullExpressionValue(meetingsHeader, "meetingsHeader");
                // The header and the ringtone row share the model's visibility, so visible false
                // hides both of them.
                meetingsHeader.setVisibility(meetingUiModel.getVisible() ? View.VISIBLE : View.GONE);
                View view14 = fragment4.getView();
                View meetingRingtoneView = view14 == null ? null : view14.findViewById(R.id.meetingRingtoneView);
                Intrinsics.checkNotNullExpressionValue(meetingRingtoneView, "meetingRingtoneView");
                meetingRingtoneView.setVisibility(!meetingUiModel.getVisible() ? View.GONE : View.VISIBLE);
                View view15 = fragment4.getView();
                ((SettingsView) (view15 != null ? view15.findViewById(R.id.meetingRingtoneView) : null)).setValue(meetingUiModel.getText());
                // Unlike the other model branches, this one does not call updateHeaderVisibility.
                return;
            }
            // Any section other than 0 to 3, negative values included, lands in this branch.
            default: {
                CallSettingsFragment fragment5 = this.fragment;
                CallingSettingsViewModel.CallGroupsUiModel callGroupsUiModel = (CallingSettingsViewModel.CallGroupsUiModel) obj;
                Intrinsics.checkParameterIsNotNull(fragment5, "this$0");
                Intrinsics.checkNotNullExpressionValue(callGroupsUiModel, "it");
                View view16 = fragment5.getView();
                View callGroupsView = view16 == null ? null : view16.findViewById(R.id.callGroupsView);
                Intrinsics.checkNotNullExpressionValue(callGroupsView, "callGroupsView");
                callGroupsView.setVisibility(!callGroupsUiModel.getVisible() ? View.GONE : View.VISIBLE);
                View view18 = fragment5.getView();
                ((SettingsView) (view18 != null ? view18.findViewById(R.id.callGroupsView) : null)).setValue(callGroupsUiModel.getText());
                return;
            }
        }
    }
}
