package max

import android.content.ContentValues
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.cysadex.call.frontend.MakeCallActivity
import kotlinx.coroutines.withContext

/**
 * Makes a click-to-dial call from the configured source number, or lets the user
 * choose the source number when none is set.
 */
internal suspend fun makeCtdCall(
    activity: MakeCallActivity,
    callerNumber: String,
    callerName: String?,
    contactId: String?) {
    var resolvedContactId: String? = null
    var accountValues: ContentValues? = null
    var mailboxNumber: String? = null

    // The contact, account and username lookups run on the background dispatcher, off the caller's
    // thread.
    withContext(activity.coroutineDispatchers.dispatchers.background()) {
        resolvedContactId = contactId ?: activity.settingsProvider.contactIdFromNumber(callerNumber)
        accountValues = activity.account?.toContentValues()
        mailboxNumber = activity.callSettings.username
    }

    // These are copied to vals because vars assigned inside the lambda cannot be smart-cast.
    val values = accountValues
    val mailbox = mailboxNumber
    val source: NameNumberPair? = if (values != null) {
        val callFrom: Int? = values.getAsInteger("ctd_call_from")
        if (callFrom != null) {
            CallFromRecorder.instance.record(callFrom.toString())
            // ctd_call_from is a 1-based index into the parsed source numbers; 0 or less means
            // none is set, so the user chooses.
            if (callFrom > 0) {
                val sourceNumbers: String = values.getAsString("ctd_source_numbers")
                AccountListParser.parseAccountList(activity, sourceNumbers, mailbox)[callFrom - 1]
            } else {
                null
            }
        } else {
            null
        }
    } else {
        null
    }

    // Ctd source number set; find matching NameNumberPair and launch call
    // status UI.
    //
    if (source != null && !source.number.isNullOrEmpty()) {
        activity.launchCtdCallStatus(source.number, source.name, callerNumber, callerName, resolvedContactId)
        return
    }

    // Ctd source set to None, or no number found for the Ctd source;
    // let the user choose the source number in the dialog
    //
    val myPhonesString: String = values?.getAsString("ctd_source_numbers") ?: ""
    val sfm: FragmentManager = activity.getSupportFragmentManager()
    val trans: FragmentTransaction = sfm.beginTransaction()
    // Adding to the back stack lets Back dismiss the dialog.
    trans.addToBackStack(null)
    val fragA = CallMeOnDialogFragment()
    val data = Bundle()
    data.putString("target_number", callerNumber)
    data.putString("target_name", callerName)
    data.putString("mailbox_number", mailbox)
    // The dialog receives the raw source-numbers string and builds its own choices from it.
    data.putString("my_phones_string", myPhonesString)

    fragA.setArguments(data);

    fragA.show(trans, "GetSourceDialogFragment");
}
