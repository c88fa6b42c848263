package max

import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType

class FileUploadService(private val httpClient: HttpClient) {
    suspend fun upload(url: HttpUrl?, file: File?) {
        val request = RequestBuilder()
            .header("Connection", "Keep-Alive")
            .header("User-Agent", "CommPortal Communicator")
            .url(url)
            .method("POST", FileRequestBody(file, OCTET_STREAM_TYPE))
            .build()
        // execute blocks the calling thread, so it runs on the IO dispatcher rather than the
        // caller's.
        val response = withContext(Dispatchers.IO) {
            httpClient.execute(request)
        }
        // use closes the response on both paths, including when the non-success IOException below
        // is thrown.
        response.use { response ->
            if (!response.isSuccessful) {
                throw IOException("Unsuccessful upload " + response.code + ", " + response.message)
            }
        }
    }

    companion object {
        private val OCTET_STREAM_TYPE = MediaType.get("application/octet-stream")
    }
}
