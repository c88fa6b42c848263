package max

/** Told when a cellular call starts or ends. */
interface CellCallListener {
    fun onCellCallStateChanged(active: Boolean)
}
