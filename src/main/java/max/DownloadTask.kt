package max

import android.net.Uri
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Downloads a message's media from its URL into a local file on the IO dispatcher, then tells the
 * listener on the main thread whether the file is complete. Cancelling [scope] stops the download;
 * the listener is then not called.
 */
class DownloadTask(private val listener: Listener) {

    /** Told once when the download ends: true when the whole file was written. */
    fun interface Listener {
        fun onDownloadFinished(success: Boolean)
    }

    val scope = CoroutineScope(Dispatchers.Main)

    fun download(source: Uri, target: Uri) {
        scope.launch {
            val success = withContext(Dispatchers.IO) {
                val file = File(target.path!!)
                file.parentFile?.mkdirs()
                try {
                    URL(source.toString()).openStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (isActive) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                            }
                        }
                    }
                    isActive
                } catch (e: Exception) {
                    LOG.errorWithThrowable("Failed to download $source", e)
                    false
                }
            }
            listener.onDownloadFinished(success)
        }
    }

    companion object {
        private val LOG = AppLog2(DownloadTask::class.java)
    }
}
