package max

/** Renames the group contact shown by the details screen to the name typed in the dialog. */
class SetNameCallback(private val fragment: GroupContactDetailsFragment) : (TextInputDialogFragment, String) -> Unit {
    override fun invoke(dialog: TextInputDialogFragment, name: String) {
        fragment.renameGroupContact(name)
    }
}
