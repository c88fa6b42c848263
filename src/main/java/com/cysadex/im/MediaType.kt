package com.cysadex.im

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import max.AppLog2

/**
 * These are the types of media that a MIME type can map to.
 */
enum class MediaType {
    IMAGE,
    VIDEO,
    AUDIO,
    UNKNOWN,
    NONE;

    companion object {
        private val LOG: AppLog2 = AppLog2(MediaType::class.java)
        fun fromMimeType(mimeTypeString : String?) : MediaType {
            // Only the top-level prefix is checked, case-sensitively. For example, "image/png"
            // gives IMAGE, while "IMAGE/PNG" and "text/plain" give UNKNOWN.
            return when {
                (mimeTypeString == null) -> NONE
                (mimeTypeString.startsWith("video/")) -> VIDEO
                (mimeTypeString.startsWith("audio/")) -> AUDIO
                (mimeTypeString.startsWith("image/")) -> IMAGE
                else -> UNKNOWN
            }
        }

        /** The content's MIME type from the resolver, else guessed from the file extension; null if neither knows it. */
        fun getMimeTypeForUri(uri: Uri, resolver: ContentResolver): String? =
            resolver.getType(uri) ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase())
    }
}
