/*
 * Handles clicks on the calling-mode options screen, with clickID fixed at construction to pick
 * the behaviour. Value 0 maps the clicked radio button to an outgoing call option and redraws the
 * buttons. Value 1 opens the callback numbers screen and records an analytics event. Value 2 opens
 * a dialog for picking the number to call from, and any other value opens the learn-more screen.
 * Every branch acts through the activity passed in.
 */
package max

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import com.cysadex.call.OutgoingCallOption
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.ctd.frontend.CallbackNumbersActivity
import com.cysadex.settings.frontend.CallingModeAdvancedOptionsActivity
import com.cysadex.settings.frontend.LearnMoreCallbackActivity
import org.koin.core.component.get

class CallingModeOptionsClickListener(private val activity: CallingModeAdvancedOptionsActivity,
                                      private val clickID: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickID) {
            0 -> {
                // Finds the clicked button by comparing the view to each radio button looked up on
                // the activity; a view matching none leaves the option unchanged, but the buttons
                // are still redrawn.
                if (v == activity.findViewById<AppCompatRadioButton>(R.id.callingModeAdvancedOptionsVoip)) {
                    activity.setOutgoingType(OutgoingCallOption.VOIP)
                } else if (v == activity.findViewById<AppCompatRadioButton>(R.id.callingModeAdvancedOptionsMobile)) {
                    activity.setOutgoingType(OutgoingCallOption.MOBILE_FALLBACK)
                } else if (v == activity.findViewById<AppCompatRadioButton>(R.id.callingModeAdvancedOptionsCallback)) {
                    activity.setOutgoingType(OutgoingCallOption.CTD)
                } else if (v == activity.findViewById<AppCompatRadioButton>(R.id.callingModeAdvancedOptionsAsk)) {
                    activity.setOutgoingType(OutgoingCallOption.ASK)
                }

                // Runs after setOutgoingType so the checked button matches the option just chosen.
                activity.updateRadioButtons()
            }
            1 -> {
                CallingModeAdvancedOptionsActivity.LOG
                    .logUserAction("Clicked on Callback Numbers")

                val intent = Intent(activity, CallbackNumbersActivity::class.java)
                activity.startActivity(intent)

                // The tracker is fetched through Koin on each click rather than held in a field.
                activity.get<AnalyticsTracker>().trackEventWithData("Setting changed", "Setting changed", "Outgoing my phones")
            }
            2 -> {
                CallingModeAdvancedOptionsActivity.LOG.logUserAction("Clicked on CTD call from view")
                // Show a choose-callback-number dialog to choose which number to call from
                val bundle = Bundle(2)
                // The dialog gets the current selection index and the option labels, and it
                // reports the user's choice through the activity's backListener.
                bundle.putInt("selectedIndex", activity.selectedOrdinal)
                bundle.putStringArray("items", activity.options.toTypedArray())
                val dialog = ChooseCallbackNumberDialog()
                dialog.arguments = bundle
                dialog.itemClickListener = activity.backListener
                dialog.show(activity.supportFragmentManager, "ChooseCallbackNumberDialog")
            }
            else -> {
                CallingModeAdvancedOptionsActivity.LOG.logUserAction("Clicked 'Learn More'")
                val intent = Intent(activity, LearnMoreCallbackActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }
}
