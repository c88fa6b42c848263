/*
 * Copies an image behind a content Uri into the app's files directory, shrinks an image file in
 * place to a JPEG decoded at a power-of-two sample size, encodes a file as Base64, and stores byte
 * arrays in a file named by their hash. copyUriToFile checks the name's extension against the
 * companion's list before it copies any bytes. The methods share no state but the companion's
 * logger and that list.
 */
package max

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Arrays

class ImageFileUtils {
    companion object {
        val log = AppLog2(ImageFileUtils::class.java)

        val supportedExtensions = listOf(".bmp",
            ".gif",
            ".ico",
            ".jpeg",
            ".jpg",
            ".png",
            ".tiff",
            ".tif")
    }

    /**
     * Decodes the file twice, first for its bounds only and then at the chosen sample size, and
     * writes the result back over the same file as JPEG at quality 90; returns null if any step
     * throws.
     */
    fun downsampleImage(file: File): File? {
        return try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                inSampleSize = 6
            }
            var inputStream = java.io.FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream.close()
            var scale = 1
            // Doubles scale while both halved dimensions stay at least 48; for example, 400x300
            // stops at scale 4 (300/4/2 = 37), so the bitmap decodes at 100x75.
            while (options.outWidth / scale / 2 >= 48 && options.outHeight / scale/ 2>= 48) {
                scale *= 2
            }
            val scaledOptions = BitmapFactory.Options().apply {
                inSampleSize = scale
            }
            inputStream = java.io.FileInputStream(file)
            val scaledBitmap = BitmapFactory.decodeStream(inputStream, null, scaledOptions)
            inputStream.close()
            file.createNewFile()
            FileOutputStream(file).use { fos ->
                scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            }
            file
        } catch (e: Exception) {
            null
        }
    }

    /** The whole file as Base64 text with no line breaks, as an avatar upload sends it. */
    fun encodeToBase64(file: File): String = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)

    /**
     * Takes the name from the query's display name or, when the query yields no cursor, from the
     * Uri's last path segment. It throws FileNotFoundException for an unsupported or missing
     * extension; otherwise it copies the bytes to a file of that name in filesDir and returns it,
     * or returns null on IOException.
     */
    @Throws(FileNotFoundException::class)
    fun copyUriToFile(context: Context, uri: Uri): File? {
        var filePath : String? = ""
        var ext: String?

        context.contentResolver
            .query(uri, null, null, null, null)?.let { cursor ->
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                cursor.moveToFirst()
                val filename = cursor.getString(columnIndex)
                filePath = context.filesDir.toString() + "/" + nameOnly(filename)
                cursor.close()
            } ?: run {
                try {
                    val mServer = context.filesDir.toString()
                    val childpath = uri.toString().split("/".toRegex()).toTypedArray()
                    val filename = uri.toString().split("/".toRegex()).toTypedArray()
                    // For example, a Uri ending in My%20Pic.png gives filesDir/My Pic.png.
                    filePath = mServer + "/" + nameOnly(URLDecoder.decode(childpath[filename.size - 1], "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                }
        }

        ext = filePath?.let { nameOnly(it) }?.let {
            // The extension starts at the first dot of the file's name (the folders' names, the
            // app's package among them, hold dots too) and is compared case-sensitively. For
            // example, a.tar.png yields ".tar.png" and IMG.JPG yields ".JPG", and both are rejected.
            val dotIndex = it.indexOf('.')
            if (dotIndex >= 0) {
                it.substring(dotIndex)
            } else {
                null
            }
        }

        // A name without a dot leaves ext null, which matches no entry and is rejected too.
        if (supportedExtensions.none { s -> s == ext}) {
            throw FileNotFoundException("File extension not supported")
        }

        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
        val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
        val inputStream = FileInputStream(fileDescriptor)
        var outputStream: FileOutputStream? = null
        try {
            val f: File = File(filePath)
            f.setWritable(true, false)
            outputStream = FileOutputStream(f)
            val BUFFER_SIZE = 1024
            val buffer = ByteArray(BUFFER_SIZE)
            var length: Int
            // read returns -1 at the end of the stream, which ends the loop.
            while (inputStream.read(buffer).also { length = it } > 0) {
                outputStream.write(buffer, 0, length)
            }
            outputStream.close()
            inputStream.close()
            return f
        } catch (e: IOException) {
            System.out.println("error in creating a file")
            e.printStackTrace()
        } finally {
            // Runs also when the copy fails, so the streams and the descriptor are closed on
            // either path.
            outputStream?.close()
            inputStream.close()
            parcelFileDescriptor?.close()
        }
        return null
    }

    /**
     * Keeps only the last path segment, so "a/b/c.png" becomes "c.png"; null stays null.
     */
    private fun nameOnly(name: String?): String? = name?.let { File(it).name }

    /**
     * Writes @param bytes to a file in the app's files directory, named after their hash,
     * unless that file already exists
     * @return File pointing to the file with given bytes
     */
    fun writeBytesToCache(context: Context, bytes: ByteArray): File {
        val newFileName = Arrays.hashCode(bytes).toString()
        val file = File(context.filesDir, newFileName)
        // createNewFile returns false when the file already exists, so equal byte arrays reuse one
        // file without rewriting it.
        if (file.createNewFile()) {
            val bos = BufferedOutputStream(FileOutputStream(file, false))
            bos.write(bytes)
            bos.flush()
            bos.close()
        }
        return file
    }
}
