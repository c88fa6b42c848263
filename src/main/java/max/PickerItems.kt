package max

/** The entries of a picker; each item has the value reported when it is chosen. */
class PickerItems(val items: List<Item>) {
    class Item(val value: String, val label: String)
}
