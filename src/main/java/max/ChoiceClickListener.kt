/*
 * Handles a click in one of two choice lists, keeping the values each needs in four untyped fields
 * and telling the lists apart by kind. Each constructor fills the fields in a fixed order, and
 * onClick casts them back by that same order, so the two must stay in step. A number choice maps
 * the shown entry back to its raw number and hands it to the dialog callback. An e-mail choice
 * adds the address to the intent, launches the chosen app and records the send method.
 */
package max

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import com.cysadex.vm.frontend.ShareTargetDialog
import kotlin.jvm.internal.Ref

/**
 * Item click handler for the number choice of [ChooseNumberDialog] (kind 0)
 * and the e-mail address choice of [ShareTargetDialog] (kind 1).
 */
class ChoiceClickListener : DialogInterface.OnClickListener {
    /**
     * 0 marks the number choice and 1 the e-mail choice; onClick treats any value other than 0 as
     * the e-mail choice.
     */
    val kind: Int
    val first: Any
    val second: Any
    val third: Any
    val fourth: Any

    internal constructor(
        dialog: ShareTargetDialog,
        intent: Ref.ObjectRef<Intent?>,
        chosen: ResolveInfo,
        method: Ref.ObjectRef<ShareTargetDialog.SendMethod?>
    ) {
        kind = 1
        first = dialog
        second = intent
        third = chosen
        fourth = method
    }

    constructor(
        displayNumbers: Array<Any>,
        displayToRawNumbersMap: HashMap<*, *>,
        dialog: ChooseNumberDialog,
        displayName: String
    ) {
        kind = 0
        first = displayNumbers
        second = displayToRawNumbersMap
        third = dialog
        fourth = displayName
    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val displayNumbers = first as Array<Any>
                val displayToRawNumbersMap = second as HashMap<*, *>
                val chooseNumberDialog = third as ChooseNumberDialog
                val displayName = fourth as String
                ChooseNumberDialog.LOG.logUserAction("Selected number: " + PiiRedactor.instance.hash(displayNumbers[which].toString()))
                // The map is keyed by the shown entries, so which indexes displayNumbers and the
                // lookup yields the raw number; a missing key makes the cast throw.
                val rawNumber = displayToRawNumbersMap[displayNumbers[which]] as String
                chooseNumberDialog.callback?.onNumberChosen(rawNumber, displayName)
            }
            else -> {
                val shareTargetDialog = first as ShareTargetDialog
                val intent = second as Ref.ObjectRef<Intent?>
                val chosen = third as ResolveInfo
                val method = fourth as Ref.ObjectRef<ShareTargetDialog.SendMethod?>
                // which indexes emailRecipients directly, so that list must be in the order the
                // items were shown.
                val emailAddress: String = shareTargetDialog.emailRecipients[which]
                ShareTargetDialog.LOG.logUserAction("Selected email address: " + PiiRedactor.instance.hash(emailAddress))
                intent.lateinitValue("intent").putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                shareTargetDialog.launchApp(chosen, intent.lateinitValue("intent"))
                shareTargetDialog.recordChoice(method.lateinitValue("method"))
            }
        }
    }

    // Captured late-initialised values must have been set before the dialog is clicked
    private fun <T> Ref.ObjectRef<T?>.lateinitValue(name: String): T =
        element ?: throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
}
