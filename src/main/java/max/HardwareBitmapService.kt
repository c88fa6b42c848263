/*
 * Declares a sealed matcher over a Coil Size and an ImageLoaderLogger.
 */
package max

import coil.size.Size

sealed class HardwareBitmapService {
    abstract fun matches(parcelable: Size, context: ImageLoaderLogger): Boolean
}
