/*
 * Declares a sealed base class that makes every subclass an Android Parcelable.
 */
package max

import android.os.Parcelable

sealed class ParcelableModel : Parcelable
