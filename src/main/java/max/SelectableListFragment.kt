package max

/** A tab's list whose items can be selected for a bulk action; leaving the tab ends the selection. */
interface SelectableListFragment {
    fun setSelectionMode(enabled: Boolean)
}
