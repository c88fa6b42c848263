package max

/** A list of choices shown as rows; each option has the value reported when it is clicked. */
class OptionList(val options: List<Option>) {
    class Option(val value: Int, val label: String)
}
