package max

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Turns a stored contact photo into a bitmap; null when the bytes are not an image. */
class BitmapDecoder {
    fun decode(photo: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(photo, 0, photo.size)
}
