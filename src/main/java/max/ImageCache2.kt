package max

import android.os.Parcelable
import coil.size.Size as ParcelableBase
import kotlinx.parcelize.Parcelize

interface ImageCache2 {

    fun clear()

    sealed class Request : Parcelable {
        @Parcelize
        data class SimpleRequest(val value: String): Request() {
            override fun toString(): String = "Simple(value=$value)"
        }

        @Parcelize
        data class ComplexRequest(
            val base: String,
            val transformations: List<String>,
            val size: ParcelableBase?,
            val parameters: Map<String, String>
        ): Request() {
            override fun toString(): String =
                "Complex(base=$base, transformations=$transformations, size=$size, parameters=$parameters)"
        }
    }
}
