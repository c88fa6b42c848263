package max

import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import com.cysadex.im.IMProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Exports the history of the first selected conversation to a text file and offers it to an email
 * app (see ImExportCoroutine.kt for the work itself). Cancelling stops the export and closes its
 * dialogs.
 */
class ExportHistoryTask(val context: Context, conversationIds: Array<String>) : KoinComponent {

    val conversation: String = conversationIds[0]

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val fileUriProvider = inject<AttachmentUris>()

    var attachmentUris: ArrayList<Uri>? = null

    var exportSucceeded = false

    var progressDialog: Dialog? = null

    var dialog: Dialog? = null

    suspend fun export() = runImExport()

    fun cancel() {
        scope.cancel()
        progressDialog?.dismiss()
        progressDialog = null
        dialog?.dismiss()
        dialog = null
    }

    /** The string id to show for [resId]: its variant for this service, if any. */
    fun str(resId: Int): Int = ResourceVariants.getStringResourceId(resId)

    /** Name and stored path of the file attached to chat item [itemId]. */
    fun attachmentInfo(itemId: Long): Pair<String?, String?> {
        val uri = ContentUris.withAppendedId(IMProvider.attachmentForImUri, itemId)
        context.contentResolver.query(uri, arrayOf("_id", "external_filename"), null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                val path = IMProvider.getAttachmentFilePath(
                    context, ContentUris.withAppendedId(IMProvider.attachmentUri, c.getLong(0))
                )
                return Pair(c.getString(1), path)
            }
        }
        return Pair(null, null)
    }

    companion object {
        @JvmField
        val LOG = AppLog2(ExportHistoryTask::class.java)
    }
}
