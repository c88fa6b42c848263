package max

import com.cysadex.contacts.frontend.ContactDetailsActivity

/** Told whether the contact's photo loaded: the details screen's header shows it, else its initials. */
class ContactPhotoFailureHandler(private val activity: ContactDetailsActivity) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) = activity.setDefaultPhotoVisible(loaded)
}
