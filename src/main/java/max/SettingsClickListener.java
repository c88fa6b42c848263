/*
 * Handles clicks for a contacts settings fragment, and the id given at construction picks the
 * action. Id 0 flips the checkbox inside the clicked view and stores the new state as 0 or 1 under
 * "only_show_contacts_with_numbers" through the fragment's app service. It then broadcasts that
 * display options changed and records an analytics event. Any other id asks for the contacts
 * permission group through the fragment's launcher.
 */
package max;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.activity.result.ActivityResultLauncher;

import us.zoom.androidlib.R;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * id selects the branch in onClick: 0 for the checkbox row, any other value for the permission
     * request.
     */
    public SettingsClickListener(ContactsSettingsFragment contactsSettingsFragment, int id) {
        this.id = id;
        this.target = contactsSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                {
                    ContactsSettingsFragment fragment = this.target;
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                    // The whole row takes the click and toggles the checkbox itself, so the value
                    // read next is the state after the click; e.g. an unchecked box becomes
                    // checked and 1 is stored.
                    checkBox.toggle();
                    int checked = checkBox.isChecked() ? 1 : 0;
                    ContactsSettingsFragment.LOG.info("Changed only show contacts with numbers (via checkbox) to " + checkBox.isChecked());
                    // A capacity of one matches the single setting written below.
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put("only_show_contacts_with_numbers", Integer.valueOf(checked));
                    AccountService account = fragment.getAppService();
                    account.updateMailbox(contentValues);
                    Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CONTACTS_DISPLAY_OPTIONS_CHANGED");
                    // The broadcast is sent only after the value has been handed to the account
                    // service.
                    Broadcaster.getInstance(fragment.requireContext()).send(intent);
                    // Resolve the analytics tracker from the fragment's scope, or the root scope otherwise
                    AnalyticsTracker.trackEventWithData((AnalyticsTracker) ((Object) fragment instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) fragment).getScope()
                                    : fragment.getKoin().getScopeRegistry().getRootScope())
                                    .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null),
                            "Setting changed", "Setting changed", "Contacts display with numbers", false, 8);
                    return;
                }
            default:
                {
                    ContactsSettingsFragment fragment = this.target;
                    ActivityResultLauncher<String[]> permissionRequestLauncher = fragment.permissionRequestLauncher;
                    // Without a registered launcher the click does nothing.
                    if (permissionRequestLauncher != null) {
                        fragment.permissionsHelper.requestGroupFromFragment(fragment, permissionRequestLauncher, Permission.CONTACTS, null);
                    }
                    return;
                }
        }
    }

    public final int id;
    public final ContactsSettingsFragment target;
}
