/*
 * Shows which phones ring for the subscriber on the call manager info screen. When the bound
 * service connects, a SessionUpdateTask is started and its reference is kept so that onDetach can
 * cancel it. postSummary builds the text from the subscriber's ring rules and uses
 * formatRingTarget for each number. It then converts the result to limited HTML and sets it on the
 * info text view through the host activity's UI thread. The task's cancelled flag is checked
 * between rules and again before posting.
 */
package max

import android.content.ComponentName
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.inject
import kotlinx.coroutines.runBlocking

class CallManagerInfoFragment : BoundServiceFragment() {
    private val settings by inject<ContactNumberUtils>()
    private val contacts by inject<PhoneNumberFormatter>()
    lateinit var mainView: View
    /**
     * Held only so that onDetach can cancel the running summary task.
     */
    private var summaryTask: AsyncTask<*, *, *>? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mainView = inflater.inflate(R.layout.call_manager_info, container, false)

        // Set up toolbar.
        val toolbar = mainView.findViewById<MaxToolbar>(R.id.call_manager_toolbar)
        toolbar.setTitleFromResource(
                requireActivity() as BaseAppCompatActivity,
                R.string.bcm_phones_to_ring_list, showLogo = true)
        return mainView
    }

    override fun onDetach() {
        LOG.logLifecycle("onDetach")
        if (null != summaryTask) {
            summaryTask!!.cancel(true)
            LOG.info("Cancelled async task since detaching")
        }
        super.onDetach()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        super.onServiceConnected(name, binder)
        // Each connection starts a new task and replaces the stored reference, so only the latest
        // task is cancelled on detach.
        summaryTask = SessionUpdateTask(this).execute()
    }

    /**
     * Appends one ring target to textSoFar through a format string that receives textSoFar, the
     * settings alias and the contacts alias. If the contacts formatter returns null, the raw
     * number is used. For example, if settings finds a name but contacts returns formatted digits,
     * the aliases differ and the name format is chosen. If both return the same text, the number
     * format is chosen.
     */
    fun formatRingTarget(textSoFar: String,
                         number2: String?): String {
        val aliasFromSettings: String
        val aliasFromContacts: String
        // A null number means the local subscriber, so both aliases are equal and the number format
        // is chosen.
        if (null == number2) {
            // Local subscriber number
            aliasFromContacts = getString(R.string.call_manager_ring_subscriber)
            aliasFromSettings = aliasFromContacts
        } else {
            // runBlocking holds the calling thread until the settings lookup finishes.
            aliasFromSettings = runBlocking { settings.formatNumberAsPossibleName(number2) }
            aliasFromContacts = contacts.formatForDisplay(number2) ?: number2
        }

        // Use the name format when a name was found (the lookups differ), else the number format
        val displayName = getString(
                if (aliasFromSettings != aliasFromContacts) {
                    R.string.call_manager_fmfm_step_name
                } else {
                    R.string.call_manager_fmfm_step_number
                },
                textSoFar,
                aliasFromSettings,
                aliasFromContacts)
        return displayName
    }

    companion object {
        @JvmField val LOG = AppLog2(CallManagerInfoFragment::class.java)

        /**
         * The cast of indications.rules to SubscriberFmfmRules throws if the rules have any other
         * type.
         */
        @JvmStatic fun postSummary(fragment: CallManagerInfoFragment,
                        indications: SubscriberIndications,
                        task: AsyncTask<String, Void, Void>) {
            var ringingList: String
            // For in-order ringing, a step header is inserted each time a rule's group differs
            // from the previous one, with ordinals counted from the start. For example, groups 1,
            // 1, 2 produce a first header before the first rule and a second header before the
            // third. Because group starts at 0, a leading rule in group 0 gets no header.
            if (indications.isRingInOrder) {
                ringingList = fragment.getString(R.string.call_manager_ring_in_order)

                val rules = indications.rules as SubscriberFmfmRules
                val ordinalStrings = fragment.resources.getStringArray(R.array.ordinals)
                var group = 0
                var ordinalCounter = 0
                for (rule in rules.rules) {
                    if (task.isCancelled) {
                        LOG.info("Break out since task was cancelled")
                        break
                    }
                    val ruleGroup = rule.group
                    if (group != ruleGroup) {
                        ++ordinalCounter
                        ringingList = fragment.getString(
                                R.string.call_manager_fmfm_step,
                                ringingList,
                                ordinalStrings[ordinalCounter - 1],
                                rule.position)
                        group = ruleGroup
                    }
                    ringingList = fragment.formatRingTarget(ringingList, rule.number)
                }
            } else {
                // For ringing together, targets are appended in rule order with no step headers.
                ringingList = fragment.getString(R.string.call_manager_ring_together)

                val rules = indications.rules as SubscriberFmfmRules
                for (rule in rules.rules) {
                    if (task.isCancelled) {
                        LOG.info("Break out since task was cancelled")
                        break
                    }
                    ringingList = fragment.formatRingTarget(ringingList, rule.number)
                }
            }

            // A cancelled task posts nothing, not even the part of the list that was already
            // built.
            if (task.isCancelled) {
                return
            }

            // Translate into a small range of allowable HTML markup tags.
            val displayText = ringingList
                    .replace("\n", "<br/>")
                    .replace("<b>", "<font color=#a4a4a4>")
                    .replace("</b>", "</font>")
            // The format strings' newlines become br tags and bold spans become grey font tags
            // before parsing. The flags overload of Html.fromHtml is used from API 24 onward.
            val uiText = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(displayText, 0) else @Suppress("DEPRECATION") Html.fromHtml(
                displayText
            )

            // The view is looked up when the runnable executes because the fragment may no longer
            // have a view by then. In that case the error is logged and no text is set.
            fragment.getHostActivity().runOnUiThread(object : Runnable {
                override fun run() {
                    val textView: TextView? = fragment.view?.findViewById(R.id.call_manager_info_text)

                    if (textView == null) {
                        LOG.error("Text view is null so can't update")
                    } else {
                        // Insert user-facing text into Call Manager info screen.
                        textView.text = uiText
                    }
                }
            })
        }
    }
}
