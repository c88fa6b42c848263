/*
 * Maps each server entity to the name the server uses, and decides how an error response for that
 * entity is handled. The default handler logs and throws BadRequestException carrying the caller's
 * tag. Several constants override it and read the first entry of updateErrors inside the first
 * data element. They then broadcast an intent, throw a specific exception or log instead. Callers
 * pass the context, the response JSON, the class of service and a tag to every handler.
 */
package com.cysadex.engine

import android.content.Context
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AppLog2
import max.BadRequestException
import max.BaseInfoException
import max.Broadcaster
import max.CallForwardState
import max.ChangePasswordException
import max.ClassOfService
import max.PasswordChangeRequest
import max.UndeleteTrashFragment
import org.json.JSONException
import org.json.JSONObject
import android.content.Intent

enum class ServerEntity(@JvmField val serverName: String) {
    // Server entities
    CONTACTS("Contacts"),
    ICM("Meta_SubscriberDevice_MetaSphere_ICM"),
    /**
     * Unlike the default, this handler never throws; it either broadcasts a rejection or logs.
     */
    UCF("SubscriberUncondCallForw"){
        override fun handleErrorResponse(context: Context,
                                              response: JSONObject,
                                              cos: ClassOfService,
                                              tag: String
        ) {
            // Follows data[0].updateErrors[0]; any missing array or index throws JSONException,
            // which the catch below logs as a warning.
            try {
                val error = response
                        .getJSONArray("data")
                        .getJSONObject(0)
                        .getJSONArray("updateErrors")
                        .getJSONObject(0)

                // optString returns an empty string for an absent key, so a missing type or field
                // falls through to the else branch.
                val errorCode = error.optString("type")
                val fieldName = error.optString("field")

                if ("invalidValue" == errorCode && "Number" == fieldName) {
                    val errorDetail = error.optString("resultDetail")
                    // Turns each literal backslash-n pair in the detail into a real newline, so
                    // "a\nb" as typed characters logs on two lines.
                    val forward = errorDetail?.replace("\\n", "\n")

                    CallForwardState.LOG.info(
                            "Server complained about the forwarding number: $forward")

                    // The broadcast carries no extras; receivers only learn that a forwarding
                    // number was rejected.
                    val broadcast = Intent(
                            "com.cysadex.cp.New_Horizon_Communications_1216.FORWARDING_NUMBER_REJECTED")
                    Broadcaster.getInstance(context).send(broadcast)
                }
                else {
                    CallForwardState.LOG.error(
                            "Unexpected error we don't know how to handle $response")
                }
            }
            catch (exception: JSONException) {
                CallForwardState.LOG.warn(
                        "Unexpected error processing UCF error response")
            }
        }
    },
    FMFM("SubscriberFMFM"),
    DND("SubscriberDoNotDisturb"),
    TRANSCRIPTION_SETTINGS("SubscriberTranscriptionSettings"),
    ALL_MESSAGES_TO_MARK_AS_READ("Meta_Subscriber_MetaSphere_AllMessagesToMarkAsRead"),
    ALL_MESSAGES_TO_MARK_AS_UNREAD("Meta_Subscriber_MetaSphere_AllMessagesToMarkAsUnread"),
    ALL_MESSAGES_TO_DELETE("Meta_Subscriber_MetaSphere_AllMessagesToDelete"),
    /**
     * Every path through this handler ends by throwing ChangePasswordException, including when the
     * JSON cannot be parsed.
     */
    MESSAGE_SECURITY("Meta_Subscriber_MetaSphere_MessageSecurity") {
        override fun handleErrorResponse(context: Context,
                                         response: JSONObject,
                                         cos: ClassOfService,
                                         tag: String
        ) {
            var errorDescription: String

            try {
                val errorObj: JSONObject =
                    response.getJSONArray("data").getJSONObject(0).getJSONArray("updateErrors")
                        .getJSONObject(0)
                // The message is derived from the error object together with the class of service.
                errorDescription = PasswordChangeRequest.errorMessage(
                    context,
                    errorObj,
                    cos
                )
            }
            catch (exception: JSONException) {
                PasswordChangeRequest.log.error("Unable to retrieve error string from entity - $exception")
                // The empty string sends the next step to the general password change message.
                errorDescription = ""
            }
            // If errorMessage returns an empty string, or parsing failed, the exception carries
            // ERROR_CHANGE_PASSWORD_GENERAL; otherwise it carries the derived text.
            val error = if (errorDescription.isEmpty()) context.getString(
                    R.string.ERROR_CHANGE_PASSWORD_GENERAL)
            else
                errorDescription
            throw ChangePasswordException(error)
        }
    },
    /**
     * Only a noSuchObject error produces a broadcast; any other code returns silently without the
     * default BadRequestException.
     */
    ALL_MESSAGES_TO_UNDELETE("Meta_Subscriber_MetaSphere_AllMessagesToUndelete"){
        override fun handleErrorResponse(
                context: Context,
                response: JSONObject,
                cos: ClassOfService,
                tag: String
        ) {
            val log = UndeleteTrashFragment.log
            try {
                // getString, unlike optString, throws JSONException when type is absent, which
                // lands in the catch.
                val errorCode = response
                        .getJSONArray("data")
                        .getJSONObject(0)
                        .getJSONArray("updateErrors")
                        .getJSONObject(0)
                        .getString("type")
                if ("noSuchObject" == errorCode) {
                    log.info("Error restoring message as it no longer exists")
                    val broadcast = Intent("com.cysadex.cp.New_Horizon_Communications_1216.RESTORE_MESSAGE_FAILED")
                    // The extra holds a string resource ID rather than text.
                    broadcast.putExtra("resid",
                            R.string.restore_message_failed)
                    Broadcaster.getInstance(context).send(broadcast)
                }
            } catch (exception: JSONException) {
                log.warn("Unexpected error processing restore message error response")
            }
        }
    },
    ZOOM_SIGN_UP("Msph_Subscriber_CollaborationSettings"),
    MSPH_SUB_COLLABORATION_AVATAR("Msph_Subscriber_CollaborationAvatar"),
    /**
     * Every error for this entity becomes a BaseInfoException; the response and tag are not used.
     */
    MSPH_SUB_BASE_INFO("Msph_Subscriber_BaseInformation"){
        override fun handleErrorResponse(context: Context,
                                              eventEntity: JSONObject,
                                              cos: ClassOfService,
                                              tag: String
        ) {
            throw BaseInfoException()
        }
    },
    /**
     * Constants without an override, such as CONTACTS, ICM, FMFM and DND, use the default handler.
     */
    META_SUB_BASE_INFO("Meta_Subscriber_BaseInformation");

    /**
     * Open so individual constants can replace the default behaviour.
     */
    open fun handleErrorResponse(
        context: Context,
        response: JSONObject,
        cos: ClassOfService,
        tag: String
    ) {
        log.warn("Bad request response from server")
        // The caller's tag is the only information passed on in the exception.
        throw BadRequestException(tag)
    }

    companion object {
        val log = AppLog2(ServerEntity::class.java)
    }
}
