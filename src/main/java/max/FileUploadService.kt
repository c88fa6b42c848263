/*
 * Posts a file's raw bytes to a URL as an octet-stream body and turns any non-2xx response into an
 * IOException. The blocking call runs on the IO dispatcher, and the response is closed whether or
 * not the check throws.
 */
package max

import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class FileUploadService(private val httpClient: HttpClient) {
    /**
     * Both parameters are nullable but must be non-null: url!! or file!! throws before any request
     * is sent.
     */
    suspend fun upload(url: HttpUrl?, file: File?) {
        val request = Request.Builder()
            .header("Connection", "Keep-Alive")
            .header("User-Agent", "CommPortal Communicator")
            .url(url!!)
            .method("POST", FileRequestBody(file, OCTET_STREAM_TYPE))
            .build()
        val response = withContext(Dispatchers.IO) {
            httpClient.execute(request)
        }
        response.use { response ->
            if (!response.isSuccessful) {
                throw IOException("Unsuccessful upload " + response.code + ", " + response.message)
            }
        }
    }

    companion object {
        private val OCTET_STREAM_TYPE = "application/octet-stream".toMediaType()
    }
}

/** The request body that streams [file]'s bytes as [contentType]. */
private fun FileRequestBody(file: File?, contentType: MediaType): RequestBody = file!!.asRequestBody(contentType)
