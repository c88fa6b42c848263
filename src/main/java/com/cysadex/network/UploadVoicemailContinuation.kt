package com.cysadex.network

import max.MultipartBody

suspend fun CommPortalService.uploadVoicemailContinuation(
    filename: String,
    filePart: MultipartBody.Part
) {
    // Uses the service-wide apiVersion; throws NullPointerException without a session id.
    getCommPortalApi().uploadVoicemailFile(
        sessionId = getSessionId()!!,
        altcharsetF = filename,
        apiVersion = apiVersion.version,
        part = filePart
    )
}
