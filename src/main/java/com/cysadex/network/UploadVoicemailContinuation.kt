/*
 * Uploads one voicemail file part under the current session id, throwing if no session is set.
 */
package com.cysadex.network

import okhttp3.MultipartBody

internal suspend fun CommPortalService.uploadVoicemailContinuation(
    filename: String,
    filePart: MultipartBody.Part
) {
    getCommPortalApi().uploadVoicemailFile(
        getSessionId()!!,
        filename,
        apiVersion.versionString,
        filePart
    )
}
