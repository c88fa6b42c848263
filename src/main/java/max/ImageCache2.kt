package max

import android.os.Parcel
import android.os.Parcelable
import coil.size.Size as ParcelableBase

interface ImageCache2 {

    fun clear()

    sealed class Request : Parcelable {
        data class SimpleRequest(val value: String): Request() {
            override fun toString(): String = "Simple(value=$value)"

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(value)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<SimpleRequest> {
                    override fun createFromParcel(source: Parcel) = SimpleRequest(source.readString()!!)
                    override fun newArray(size: Int) = arrayOfNulls<SimpleRequest>(size)
                }
            }
        }

        data class ComplexRequest(
            val base: String,
            val transformations: List<String>,
            val size: ParcelableBase?,
            val parameters: Map<String, String>
        ): Request() {
            override fun toString(): String =
                "Complex(base=$base, transformations=$transformations, size=$size, parameters=$parameters)"

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(base)
                dest.writeStringList(transformations)
                dest.writeParcelable(size, flags)
                dest.writeInt(parameters.size)
                for ((key, value) in parameters) {
                    dest.writeString(key)
                    dest.writeString(value)
                }
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ComplexRequest> {
                    override fun createFromParcel(source: Parcel): ComplexRequest {
                        val base = source.readString()!!
                        val transformations = source.createStringArrayList()!!
                        val size = source.readParcelable<ParcelableBase>(ParcelableBase::class.java.classLoader)
                        val parameters = LinkedHashMap<String, String>()
                        repeat(source.readInt()) { parameters[source.readString()!!] = source.readString()!! }
                        return ComplexRequest(base, transformations, size, parameters)
                    }
                    override fun newArray(size: Int) = arrayOfNulls<ComplexRequest>(size)
                }
            }
        }
    }
}
