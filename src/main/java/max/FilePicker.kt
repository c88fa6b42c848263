package max

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.cysadex.engine.AppService

/**
 * Lets the user pick a file to send in a chat, and hands the picked file to AppService, which
 * stores it as an attachment of a new message and transfers it (the im.SEND_FILE action).
 */
class FilePicker(private val fragment: Fragment) {

    fun pickFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(Intent.createChooser(intent, null), PICK_FILE_REQUEST_CODE)
    }

    /**
     * Sends the picked file to the first recipient. Returns the recipient's JID, or null when
     * nothing was picked or there is no recipient to send to.
     */
    fun handlePickResult(resultCode: Int, data: Intent?, recipients: Array<Recipient>, imSystem: ImLoginController): String? {
        if (resultCode != Activity.RESULT_OK) return null
        val fileUri = data?.data ?: return null
        val remoteJid = recipients.firstOrNull()?.formatNumber(imSystem) ?: return null

        val context = fragment.requireContext()
        val intent = Intent(context, AppService::class.java)
        intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.SEND_FILE"
        intent.putExtra("file uri", fileUri)
        intent.putExtra("remote jid", remoteJid)
        context.startService(intent)
        return remoteJid
    }

    companion object {
        // The request code that TextSender.onActivityResult matches.
        const val PICK_FILE_REQUEST_CODE = 250
    }
}
