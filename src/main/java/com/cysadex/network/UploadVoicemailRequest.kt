package com.cysadex.network

import okhttp3.MultipartBody

/** One upload of a voicemail file to the account server, run by [invoke]. */
class UploadVoicemailContinuation(
    private val service: CommPortalService,
    private val filename: String,
    private val filePart: MultipartBody.Part
) {
    suspend operator fun invoke() = service.uploadVoicemailContinuation(filename, filePart)
}
