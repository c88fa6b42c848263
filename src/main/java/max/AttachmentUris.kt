package max

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Content URIs for the app's own files (problem report logs, the avatar being cropped, exported
 * history), so that another app, such as an email app or the image cropper, can be given access
 * to them. The app's FileProvider serves them under the authority "<package>.fileprovider".
 */
class AttachmentUris(private val context: Context) {

    private val authority: String
        get() = context.packageName + ".fileprovider"

    fun uriForFile(file: File): Uri = FileProvider.getUriForFile(context, authority, file)

    fun uriFor(file: File): Uri = uriForFile(file)

    fun getUri(file: File): Uri = uriForFile(file)
}
