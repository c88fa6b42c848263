package max

/** Hands the value of the chosen picker item to [onPick]. */
open class PickerAdapter(private val onPick: (String) -> Unit) {
    fun onItemClick(value: String) = onPick(value)
}
