package max

import coil.size.Size as ParcelableBase

/**
 * Because the class is sealed, all subclasses are known at compile time, so `when` over them can
 * be exhaustive.
 */
sealed class HardwareBitmapService {
    abstract fun matches(parcelable: ParcelableBase, context: ImageLoaderLogger): Boolean
}
