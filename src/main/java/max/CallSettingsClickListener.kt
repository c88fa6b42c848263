package max

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.settings.frontend.CallingModeActivity
import com.cysadex.settings.frontend.CheckboxSettingsView
import com.cysadex.settings.mlhg.callgroups.CallGroupsActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Click listener of the rows of CallSettingsFragment. The id picks the row: 0 meeting ringtone,
 * 1 calling mode, 2 call privacy, 3 call groups.
 */
class CallSettingsClickListener(val fragment: CallSettingsFragment, val id: Int) : View.OnClickListener, KoinComponent {

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                CallSettingsFragment.LOG.logUserAction("Clicked on 'Ringtone' setting for meetings")
                val current = get<RingtoneRepository>().getRingtoneUri()
                // The picked ringtone comes back with request code 34, which the view model stores.
                fragment.startActivityForResult(get<RingtonePicker>().createIntent(current, 1,
                    Settings.System.DEFAULT_RINGTONE_URI, true, R.string.settings_ringtone_title), 34)
            }
            1 -> {
                CallSettingsFragment.LOG.logUserAction("Clicked on calling mode")
                fragment.startActivity(Intent(fragment.requireContext(), CallingModeActivity::class.java))
            }
            2 -> {
                // Call privacy withholds this number on outgoing calls (OIR) and on answered ones
                // (TIR); the row shows checked only when both are on, so a tap sets both. The row
                // has already flipped its checkbox when this runs.
                val enabled = (view as CheckboxSettingsView).isChecked
                CallSettingsFragment.LOG.logUserAction("Chose to " + (if (enabled) "enable" else "disable") + " call privacy")
                PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.OirEnabled", enabled)
                PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.TirEnabled", enabled)
                fragment.refresh()
            }
            else -> {
                CallSettingsFragment.LOG.logUserAction("Clicked on call groups")
                fragment.startActivity(Intent(fragment.requireContext(), CallGroupsActivity::class.java))
            }
        }
    }
}

/** CallSettingsFragment's rows take the same listener call as ContactsSettingsFragment's. */
@Suppress("FunctionName")
fun SettingsClickListener(fragment: CallSettingsFragment, id: Int): View.OnClickListener = CallSettingsClickListener(fragment, id)
