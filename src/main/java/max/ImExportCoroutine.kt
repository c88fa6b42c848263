/*
 * Exports one conversation's chat history to a text file and then offers it for sending.
 * runImExport writes the file on the IO dispatcher, then switches to the main dispatcher for the
 * dialogs. The two steps share state on the task: exportConversation sets exportSucceeded and
 * attachmentUris, and completeExport reads them. That is why the export must finish before the UI
 * step runs.
 */
package max

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ExportHistoryTask.runImExport() {
    // Perform the export on the IO dispatcher
    withContext(Dispatchers.IO) {
        exportConversation()
    }

    // Perform the UX on the main dispatcher
    withContext(Dispatchers.Main) {
        completeExport()
    }
}

private fun ExportHistoryTask.exportConversation() {
    // Write the non-deleted messages and file transfers of this conversation out to a text file.
    ExportHistoryTask.LOG.info("Export conversation: ${PiiRedactor.instance.redact(conversation)}")

    val exportDir = File(context.filesDir, "exports")
    var exportFile: File? = null

    var stream: BufferedOutputStream? = null

    var c: Cursor? = null
    try {
        if (!exportDir.exists()) {
            if (!exportDir.mkdirs()) {
                ExportHistoryTask.LOG.error("Failed to create directory to store export")
                // FileNotFoundException is an IOException, so the catch below logs it and
                // exportSucceeded stays false.
                throw FileNotFoundException()
            }
        }

        val filename = context.getString(R.string.chat_export_filename) + ".txt"
        exportFile = File(exportDir, filename)
        // outputStream() truncates any existing file of the same name, so each export replaces the
        // previous one.
        stream = BufferedOutputStream(exportFile.outputStream())

        val chatUri = ImHelper.getChatUri(conversation)
        val FULL_CHAT_PROJ = arrayOf("_id", "remote_jid", "text", "date", "dir", "type")

        // Include messages and files
        c = context.contentResolver.query(chatUri, FULL_CHAT_PROJ,
                "((type=0 OR type=5 OR type=4) AND deleted=0)", null, "date ASC")

        // The query may return null. In that case the count logs as 0, the loop writes nothing,
        // and the file holds only the final newline.
        ExportHistoryTask.LOG.info("Found ${c?.count ?: 0} records to export")

        // Display names are cached per lowercased jid, so each remote sender needs only one roster
        // lookup. A sender with no displayName is shown by the jid itself.
        val nameMap = HashMap<String, String>()
        val myName = context.getString(R.string.chat_export_my_name)

        while (c != null && c.moveToNext()) {
            val timestamp = c.getLong(3)

            var chatLine = ""

            val sender: String
            val dir = c.getInt(4)
            // Rows with dir 1 are labelled with the local user's export name. Any other dir value
            // is labelled with the remote sender's name.
            if (dir == 1) {
                sender = myName
            } else {
                val jid = toLowerHost(c.getString(1)!!)

                var temp = nameMap[jid]
                if (temp == null) {
                    val d = ContactRepositoryFactory.getImSystem()
                    temp = d.lookupRosterEntry(jid).displayName ?: jid
                    nameMap.put(jid, temp)
                }
                sender = temp
            }

            // Every line starts with the locale's date-time and a space, for example "<date time>
            // Alice: hi\n".
            chatLine += DateFormat.getDateTimeInstance().format(Date(timestamp)) + " "

            val m_type = c.getInt(5)

            // Type 4 rows are file transfers and are written through the ft_export_file string
            // using the attachment's name and path. Types 0 and 5 write the text column.
            if (m_type == 4) {
                // get the file attachment
                val ev_id = c.getLong(0)

                val (name, path) = attachmentInfo(ev_id)

                chatLine += context.getString(R.string.ft_export_file, sender, path, name) + "\n"
            } else {
                chatLine += sender + ": " + c.getString(2) + "\n"
            }

            stream.write(chatLine.toByteArray())
        }
        stream.write("\n".toByteArray())
        // The stream is flushed before the file's URI is published, so the shared file is
        // complete.
        stream.flush()

        attachmentUris = ArrayList<Uri>(1).also {
            it.add(fileUriProvider.value.uriFor(exportFile))
        }

        // This is set only after every write has succeeded. An IOException at any earlier step
        // leaves it false.
        exportSucceeded = true

    } catch (e: IOException) {
        ExportHistoryTask.LOG.errorWithThrowable("Failed to create file", e)
    } finally {
        // Both are closed on every path. Exceptions other than IOException still
        // propagate after closing.
        c?.close()
        stream?.close()
    }
}

private fun ExportHistoryTask.completeExport() {
    // The progress dialog is dismissed on both the success path and the failure path.
    progressDialog?.dismiss()
    progressDialog = null

    if (exportSucceeded) {
        val subject = context.getString(str(R.string.chat_export_email_subject))
        val title = context.getString(R.string.chat_export_send_dialog_title)
        val chooserDialog = Intent(Intent.ACTION_SEND_MULTIPLE).run {
            putExtra(Intent.EXTRA_SUBJECT, subject)

            val activities = EmailClientLauncher.queryEmailActivities(context.packageManager)

            putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachmentUris)

            IntentChooserDialog(this, title, activities, context).createDialog()
        }

        // createDialog may return null, in which case nothing is shown.
        chooserDialog?.show()
    } else {
        val failedDialog = AlertDialog.Builder(context).apply {
            setTitle(str(R.string.menu_export_chat_history))
            setMessage(str(R.string.chat_export_failed_explanation))
            setCancelable(true)
            setPositiveButton("OK", ButtonClickListener.OK_FAILED)
        }.create()
        failedDialog.show()
        // A reference to the failure dialog is kept on the task.
        dialog = failedDialog
    }
}
