package max

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Copies the app's recorded announcements (raw WAV resources) into its files folder, where the
 * SIP stack can play them to the remote party.
 */
class VoiceFiles(private val context: Context) {
    /**
     * Returns the paths of the files written; a resource that cannot be copied is left out. With
     * reuseExisting, a file already extracted is not written again.
     */
    fun extractFiles(resourceIds: IntArray, reuseExisting: Boolean): Array<String> {
        val paths = ArrayList<String>()
        for (id in resourceIds) {
            val file = File(context.filesDir, context.resources.getResourceEntryName(id) + ".wav")
            try {
                if (!reuseExisting || file.length() == 0L) {
                    context.resources.openRawResource(id).use { input ->
                        file.outputStream().use { output -> input.copyTo(output) }
                    }
                }
                paths.add(file.absolutePath)
            } catch (e: IOException) {
                LOG.errorWithThrowable("Failed to extract voice file ${file.name}", e)
            }
        }
        return paths.toTypedArray()
    }

    companion object {
        private val LOG = AppLog2(VoiceFiles::class.java)
    }
}
