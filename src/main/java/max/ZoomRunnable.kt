package max

import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * Hands a received meeting control message (the JSON that MeetingProcessor.sendHiddenMessage
 * writes: Action, Payload.ID, From, Version and extras) to the meeting processor. A message from
 * the user's own address is one of the user's other clients.
 */
class ZoomRunnable(
    private val receiver: MessageReceiver,
    private val chat: MessageSender,
    private val message: MessageReceiver.TaggedContent,
    private val timestamp: Date
) : Runnable {

    override fun run() {
        val json = try {
            JSONObject(message.content ?: "")
        } catch (e: JSONException) {
            LOG.error("Unreadable meeting message: $e")
            return
        }
        val processor = (receiver.context as? AppContextWrapper)?.powerManager
        if (processor == null) {
            LOG.warn("No meeting processor for meeting message")
            return
        }
        val id = json.optJSONObject("Payload")?.optString("ID", null)
        val from = json.optString("From", null)
        if (id == null || from == null) {
            LOG.warn("Meeting message without ID or sender")
            return
        }
        val isSelfMessage = from == PreferenceStore2.getString("im_address", "", true)
        // Clients that write no version never send JOINED.
        val clientType = json.optInt("Version", 0)
        val action = json.optString("Action")
        LOG.info("Meeting message $action for ${PiiRedactor.instance.hash(id)} sent at $timestamp")
        when (action) {
            "Invite" -> processor.handleInvite(chat, id, from, isSelfMessage,
                json.optBoolean("AutoAccept"), json.optBoolean("CallUplift"), clientType)
            "Accept" -> processor.handleAccept(id, from, isSelfMessage, clientType)
            "Cancel" -> processor.handleCancel(id, from, isSelfMessage)
            "Reject" -> processor.handleReject(id, from, isSelfMessage)
            "Joined" -> processor.handleJoined(id, from, isSelfMessage)
            "HostJoined" -> processor.handleHostJoined(id, from, isSelfMessage)
            else -> LOG.warn("Unknown meeting message action $action")
        }
    }

    companion object {
        private val LOG = AppLog2(ZoomRunnable::class.java)
    }
}
