package max

/** Hands the number picked for a contact back to the contact picker as its result. */
class ContactNumberCallback(private val fragment: ContactPickerFragment) : ChooseNumberDialog.ChooseNumberCallback() {
    override fun onNumberChosen(number: String, displayName: String?) {
        fragment.sendContactResult(number, displayName ?: "")
    }
}
