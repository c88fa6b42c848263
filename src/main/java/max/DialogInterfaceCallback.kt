package max

/** Hears which button of a dialog was pressed (a DialogInterface.BUTTON_* value). */
fun interface DialogInterfaceCallback {
    fun onButtonClicked(which: Int)
}
