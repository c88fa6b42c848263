package max

/** What a dialog's button does before the dialog goes on to its own work. */
fun interface DialogAction {
    fun perform()
}
