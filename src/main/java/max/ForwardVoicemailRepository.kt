/*
 * Forwards a stored voicemail to destination numbers through CommPortal, optionally uploading a
 * recorded cover note first, and moves a notification from in progress to success, per-recipient
 * failure or cancellation. forwardVoicemailViaEas resolves the CommPortal id, shows progress,
 * uploads the cover note through uploadCoverNote when the request asks for one, then sends a
 * forward body that names the uploaded audio only in that case. The cover note file held by
 * ForwardVoicemailFileRepository is shared state: it is deleted before forwarding starts and again
 * after a successful upload.
 */
package max

import com.cysadex.network.CommPortalService
import com.cysadex.network.UploadVoicemailContinuation
import com.cysadex.network.si.responses.SIBodyVoicemailToForward
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.cysadex.vm.cache.Voicemail
import max.RequestOutcome as Result

class ForwardVoicemailRepository(
    private val commPortalService: CommPortalService,
    val voicemailStore: DownloadManager,
    private val forwardVoicemailFileRepository: ForwardVoicemailFileRepository,
    private val forwardVoicemailNotificationManager: ForwardVoicemailNotificationManager,
    val cosInterface: CosSettings
) {
    companion object {
        private val logger = AppLog2(ForwardVoicemailRepository::class.java)
    }

    suspend fun forwardVoicemailViaEas(request: ForwardVoicemailRequest) {
        logger.info("Forward voicemail via EAS")
        // Without a CommPortal id nothing is forwarded; the notification is cancelled before the
        // in-progress notice is ever shown.
        val messageId = voicemailStore.getCommPortalId(request.voicemailId) ?: run {
            logger.error("No CommPortal Id for message with id ${request.voicemailId}. Not forwarding message.")
            forwardVoicemailNotificationManager.cancelNotification()
            return
        }
        forwardVoicemailNotificationManager.notifyForwardVoicemailInProgress()
        forwardVoicemailFileRepository.file.delete()
        var copyOfVoicemailAudioFile: String? =
            UrlBuilder.concat("forward", getVoicemail(request.voicemailId).file.name)
        if (request.hasCoverNote) {
            // The non-null assertion holds because the value was just assigned; it only becomes
            // null in the else branch.
            val uploadVoicemailSucceeded = uploadCoverNote(copyOfVoicemailAudioFile!!)
            if (!uploadVoicemailSucceeded) {
                logger.info("Upload voicemail request failed - don't proceed to forward")
                forwardVoicemailNotificationManager.cancelNotification()
                return
            }
        } else {
            // If the user has not chosen to add a cover note to their message being forwarded,
            // there is no file to forward, so we need to set `copyOfVoicemailAudioFile` to null.
            copyOfVoicemailAudioFile = null
        }
        val body = SIBodyVoicemailToForward(
            destinationNumbers = request.destinationNumbers,
            messageId = messageId,
            isUrgent = request.isUrgent,
            isPrivate = request.isPrivate,
            audioFileName = copyOfVoicemailAudioFile
        )

        when (val result = commPortalService.forwardVoicemail(body, false)) {
            is Result.Success -> {
                logger.info("Forward voicemail request succeeded to all recipients")
                forwardVoicemailNotificationManager.notifyForwardVoicemailSuccess()
            }
            is Result.Failure -> {
                // Only an UpdateError yields a list, keeping just entries whose field starts with
                // "DestinationNumbers"; any other error gives null and takes the generic branch.
                // An UpdateError with no such entries gives an empty list, not null.
                val responseBodyError =
                    (result.error as? SiError.UpdateError)?.errors?.filter { it.field?.startsWith("DestinationNumbers") ?: false }
                if (responseBodyError != null) {
                    // A destination counts as failed when any kept error mentions it in
                    // resultDetail; for destinations [A, B] with one detail containing B, the
                    // result is [B]. An empty result falls through to cancelling the notification.
                    val failedDestinationNumbers = request.destinationNumbers.filter { destinationNumber ->
                        responseBodyError.any { it.resultDetail?.contains(destinationNumber) ?: false }
                    }
                    if (failedDestinationNumbers.isNotEmpty()) {
                        logger.info("Forward voicemail request failed to send to some recipients")
                        forwardVoicemailNotificationManager.notifyForwardVoicemailFailedRecipients(failedDestinationNumbers)
                    } else {
                        logger.info("Forward voicemail request failed with unknown Update Errors")
                        forwardVoicemailNotificationManager.cancelNotification()
                    }
                } else {
                    logger.error("Forwarding voicemail request failed with error ${result.error}")
                    forwardVoicemailNotificationManager.cancelNotification()
                }
            }
        }
    }

    fun getCoverNoteStore(): ForwardVoicemailFileRepository = forwardVoicemailFileRepository

    /**
     * The cast throws if the stored message body for this id is not a Voicemail.
     */
    fun getVoicemail(messageId: Long): Voicemail =
        voicemailStore[messageId] as Voicemail

    private suspend fun uploadCoverNote(formattedVoicemailTextLabel: String): Boolean {
        val voicemailToForward =
            forwardVoicemailFileRepository.convertAudioFileToUpload()
        if (voicemailToForward == null) {
            logger.error("Couldn't create cover note file to upload")
            return false
        }
        // The converted file is sent as audio/wav in a multipart part named "voicemail", whose
        // file name is the label.
        val fileRequestBody = voicemailToForward.asRequestBody("audio/wav".toMediaType())
        val part = MultipartBody.Part.createFormData(
            "voicemail", formattedVoicemailTextLabel, fileRequestBody
        )
        val uploadVoicemail = UploadVoicemailContinuation(
            commPortalService, formattedVoicemailTextLabel, part
        )
        // The upload runs on the IO dispatcher, and the call suspends until the result arrives.
        return when (val result = withContext(Dispatchers.IO) {
            performRequestCoroutine(
                commPortalService, uploadVoicemail
            )
        }) {
            is Result.Success -> {
                logger.info("Cover note upload succeeded, forwarding voicemail")
                // The local cover note is removed only once the server has accepted it; on failure
                // it stays in place.
                forwardVoicemailFileRepository.file.delete()
                true
            }
            is Result.Failure -> {
                logger.error("Cover note upload failed with error ${result.error}, aborting forwarding voicemail.")
                false
            }
        }
    }
}

/** The stored message [messageId], for example a [Voicemail]. */
operator fun DownloadManager.get(messageId: Long): MessageBody = getMessageBody(messageId)

/** Runs [request] against [service], reporting failures as [SiError]s. */
private suspend fun performRequestCoroutine(service: CommPortalService, request: UploadVoicemailContinuation) =
    service.performRequest { request() }
