/*
 * Fragment that shows the priority caller numbers from the bound service as formatted HTML text. A
 * service connection or a CALL_MANAGER_CHANGED broadcast calls loadPriorityNumbers. That starts an
 * AsyncTask which reads phoneSettings, builds the text through buildPriorityNumbersText and puts
 * it in the textDetails view. taskLock guards detailsTask so that at most one load counts as
 * current. onDetach unregisters the receiver and cancels any running load.
 */
package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject

class PriorityCallerFragment : BoundServiceFragment() {
    /**
     * Null until onCreateView runs; onPostExecute checks it before touching views.
     */
    private var mainView: View? = null
    /**
     * Only read or replaced inside synchronized(taskLock), and reset to null by the task that owns
     * it.
     */
    var detailsTask: AsyncTask<String, Void, Spanned>? = null
    var callManagerReceiver: ActionReceiverBase? = null
    private lateinit var toolbar: MaxToolbar
    private val nameResolver: ContactNumberUtils by inject()
    private val contactStore: PhoneNumberFormatter by inject()

    override fun onActivityCreated(savedInstanceBundle: Bundle?) {
        super.onActivityCreated(savedInstanceBundle)
        // Unregisters any earlier receiver first so that a repeated onActivityCreated never leaves
        // two receivers triggering reloads.
        callManagerReceiver?.unregister()
        callManagerReceiver = object : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.CALL_MANAGER_CHANGED") {
            override fun onReceive(context: Context, intent: Intent) {
                loadPriorityNumbers()
            }
        }
        callManagerReceiver!!.register()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mainView = inflater.inflate(R.layout.call_manager_info, container, false)
        toolbar = mainView!!.findViewById(R.id.call_manager_toolbar)
        (activity as? BaseAppCompatActivity)!!.setSupportActionBar(toolbar)
        toolbar.setBackNavigation()
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        toolbar.setTitle(R.string.bcm_priority_caller_list)

        return mainView
    }

    override fun onDetach() {
        LOG.logLifecycle("onDetach")

        callManagerReceiver?.unregister()
        callManagerReceiver = null

        // Cancel the details task if it was running
        synchronized(taskLock) {
            if (detailsTask != null) {
                // cancel(true) may interrupt the background thread. AsyncTask then runs
                // onCancelled instead of onPostExecute, so no text is written after detach.
                detailsTask!!.cancel(true)
                LOG.info("Cancelled async task since detaching")
            }
        }

        super.onDetach()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        super.onServiceConnected(name, binder)
        // The load waits for the connection because doInBackground dereferences appService.
        loadPriorityNumbers()
    }

    private fun loadPriorityNumbers() {
        synchronized(taskLock) {
            // Cancels the previous load so that only the newest result reaches the view.
            detailsTask?.cancel(true)
            detailsTask = object : AsyncTask<String, Void, Spanned>() {
                override fun doInBackground(vararg args: String): Spanned? {
                    try {
                        // A ServiceException here is logged and turned into null, which leaves the
                        // text view unchanged.
                        val indications = appService!!.phoneSettings
                        return buildPriorityNumbersText(this@PriorityCallerFragment, indications, this)
                    } catch (e: ServiceException) {
                        LOG.warn(e.toString())
                    }

                    return null
                }

                override fun onPostExecute(displayText: Spanned?) {
                    val localMainView = mainView

                    // A null result means cancellation or a service error, and existing text is
                    // kept.
                    if (localMainView != null && displayText != null) {
                        (localMainView.findViewById(R.id.textDetails) as TextView).text = displayText
                    }

                    synchronized(taskLock) {
                        // The identity check stops a finishing older task from clearing a newer
                        // task that has already replaced it.
                        if (detailsTask === this) {
                            detailsTask = null
                        }
                    }
                }
            }
            detailsTask!!.execute()
        }
    }

    /**
     * Property initializers run during construction, so the lock exists before any lifecycle
     * callback uses it.
     */
    val taskLock = Object()

    companion object {
        val LOG = AppLog2(PriorityCallerFragment::class.java)

        // Runs on the task's background thread. The numbers handler must be a
        // SubscriberScaNumbersHandler, or the cast throws. The fold starts from the intro string,
        // and each number formats the text built so far into a template. For two numbers, the
        // intro goes into entry one's template and that result goes into entry two's. Once the
        // task is cancelled, the remaining numbers are skipped and null is returned.
        fun buildPriorityNumbersText(fragment: PriorityCallerFragment,
                                     indications: SubscriberIndications,
                                     task: AsyncTask<*, *, *>): Spanned? {
            val handler = indications.numbersHandler as SubscriberScaNumbersHandler
            val priorityNumbers = handler.priorityNumbers
            val displayText: String

            if (priorityNumbers != null) {
                displayText = priorityNumbers.fold(fragment.getString(R.string.call_manager_priority_number_intro),  { display, number ->
                    if (task.isCancelled) {
                        return@fold display
                    } else {
                        // runBlocking blocks the background thread until the suspend lookup
                        // finishes.
                        val resolvedName = runBlocking { fragment.nameResolver.formatNumberAsPossibleName(number) }
                        val num = fragment.contactStore.formatForDisplay(number)
                        // When the resolved name equals the formatted number, the template without
                        // a name is used, because no separate name is known.
                        return@fold fragment.getString(if (resolvedName == num)
                            R.string.call_manager_priority_number
                        else
                            R.string.call_manager_priority_number_with_name, display, num, resolvedName)
                    }
                })
            } else {
                displayText = fragment.getString(R.string.bcm_no_priority_numbers)
            }

            if (!task.isCancelled) {
                // Replace the bold indicators with font color indicators
                var textForDisplay = displayText.replace("\n", "<br/>")
                textForDisplay = textForDisplay.replace("<b>", "<font color=#a4a4a4>")
                textForDisplay = textForDisplay.replace("</b>", "</font>")

                // Use the better API if we can use it.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(textForDisplay, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(textForDisplay)
                }
            }

            return null
        }
    }
}
