package max

import androidx.fragment.app.FragmentActivity
import androidx.core.os.bundleOf
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.FragmentManager
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * A dialog which allows the user to choose a number from the pre-populated list of phone numbers.
 */
class ChooseNumberDialog() : BaseDialogFragment() {

    companion object : KoinComponent {
        val LOG: AppLog2 = AppLog2(ChooseNumberDialog::class.java)

        private val contactsRepositoryLazy: Lazy<ContactsRepository> = lazy {
            get()
        }

        private val serviceLazy: Lazy<CoroutineDispatchers> = lazy {
            get()
        }

        fun maybeShowDialog(
                activity: FragmentActivity,
                displayContactId: String,
                callback: ChooseNumberCallback,
                isOutgoingCall: Boolean
        ) {
            activity.lifecycleScope.launch {
                // The repository lookup runs on the sync service's dispatcher. The !! throws
                // inside this coroutine if no contact has that id.
                val contact = withContext(serviceLazy.value.dispatchers.io()) {
                    contactsRepositoryLazy.value.getById(displayContactId)!!
                }

                // This runs back on the activity's lifecycle scope, so the fragment transaction
                // happens on the main thread. It is skipped if the activity is destroyed first.
                maybeShowDialog(activity, contact, callback, isOutgoingCall)
            }
        }

        /** Shows the dialog listing [numbers] (shown label to number) with no contact name. */
        fun showNumberDialog(
                fragmentManager: FragmentManager,
                numbers: Map<String, String>,
                callback: ChooseNumberCallback,
                isOutgoingCall: Boolean
        ) {
            val bundle = bundleOf("displayName" to null)
            bundle.putSerializable("numbersMap", HashMap(numbers))
            ChooseNumberDialog().apply { initialize(callback, bundle) }
                .show(fragmentManager.beginTransaction().addToBackStack(null), "ChooseNumberDialogFragment")
        }

        fun maybeShowDialog(
                activity       : FragmentActivity,
                displayableContact: Contact,
                callback       : ChooseNumberCallback,
                isOutgoingCall : Boolean
        ) {
            val contactNameFormatter = get<ContactNameFormatter>()
            val displayName = displayableContact.displayContact.displayName
            // The keys are the display form shown in the list. The values are what is handed to
            // the callback.
            val numbers = contactNameFormatter.getPhoneNumbers(displayableContact)

            when {
                // Only logs here, so neither onNumberChosen nor onCancelled is ever invoked.
                numbers.isEmpty() -> LOG.error("User unexpectedly selected contact with no " +
                        "phone numbers")
                // For an outgoing call the dialog is always shown, even when there is a single
                // number.
                numbers.size == 1 && !isOutgoingCall -> {
                    // If there is only one possible number and this dialog is not being shown
                    // because we are preparing to make a call then we should not show the dialog
                    // and instead just proceed with the selected number. It doesn't matter which
                    // index we pick, we know the number we are looking for is there.
                    val number = numbers.values.toTypedArray()[0]
                    StringLog.log("Picked contact with one number (", PiiRedactor.instance.hash(number),
                        "), do not show dialog", LOG)
                    callback.onNumberChosen(number, displayName)
                }
                else -> {
                    LOG.logUserAction("Picked contact with ${numbers.size} number(s), show dialog")

                    // Save the Map in the arguments bundle. Once the dialog is being re-created
                    // (after orientation change) recreate the data and set the reference to the
                    // callback object (which will be null because the system will call the default
                    // constructor of the Fragment).
                    val ft = activity.supportFragmentManager.beginTransaction()
                    // Pressing Back pops this transaction, which removes the dialog.
                    ft.addToBackStack(null)

                    val bundle = bundleOf(
                        "displayName" to displayName
                    )
                    // The map is copied into a HashMap because Bundle needs a Serializable. Being
                    // in the arguments, it survives recreation, unlike the callback.
                    bundle.putSerializable("numbersMap", HashMap(numbers))

                    ChooseNumberDialog().apply {
                        // initialize must run before show so that the arguments exist when
                        // onCreateDialog reads them.
                        initialize(callback, bundle)
                    }.show(ft, "ChooseNumberDialogFragment")
                }
            }
        }
    }

    /**
     * Held only in memory and never saved to the bundle, so it is null after the system recreates
     * the fragment.
     */
    var callback: ChooseNumberCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // When recreating this DialogFragment the system has already recreated the instance via
        // the default constructor. Therefore, we lost the reference to the custom callback. Since
        // it is null now and there is no way of re-creating it this Dialog should be dismissed.
        if (callback == null) {
            LOG.warn("Callback is null so dismiss the Dialog. This is because the Fragment has " +
                    "been recreated by the system and the reference to the callback has been lost. ")
            dismiss()
        }
    }

    /**
     * Allows initialization of the [ChooseNumberDialog]. Must be called prior to
     * [ChooseNumberDialog.show].
     */
    private fun initialize(callback: ChooseNumberCallback, bundle: Bundle) {
        arguments = bundle
        this.callback = callback
    }

    abstract class ChooseNumberCallback {

        /**
         * Invoked when the user selects a number from the list.
         */
        abstract fun onNumberChosen(number: String, displayName: String?)

        /**
         * Invoked when the user clicks away from the dialog.
         */
        open fun onCancelled() {
            // No-op
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Null-safe because a recreated instance has no callback.
        callback?.onCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val argBundle    = requireArguments()
        // Set by maybeShowDialog in the same bundle as numbersMap; showNumberDialog stores null.
        val displayName  = argBundle.getString("displayName")
        val displayToRawNumbersMap = argBundle.getSerializable("numbersMap") as HashMap<*, *>
        // The list order follows HashMap iteration, not the order of the source map. The listener
        // receives this same array, so a clicked position maps to the same key.
        val phoneNumbers = displayToRawNumbersMap.keys.toTypedArray()

        LOG.info("Created ChooseNumberDialog for: name=${displayName?.let { PiiRedactor.instance.hash(it) }}, numbers=${phoneNumbers.map { PiiRedactor.instance.hash(it.toString()) } }")

        val builder = AlertDialog.Builder(requireActivity())

        val listAdapter = ArrayAdapter<Any?>(requireContext(), R.layout.choose_number_item, phoneNumbers)

        val listener = ChoiceClickListener(phoneNumbers, displayToRawNumbersMap, this, displayName)
        return builder
            .setTitle(displayName)
            .setAdapter(listAdapter, listener)
            .create()
    }
}
