package max;

/**
 * A contact lookup as its views show it (ImageViewExtKt.bindContactDetails): the name found (or
 * the name the number resolved to), the number as displayed, and the photo URL when one is known.
 */
public class ContactDetails extends LookupState {
    public String photoPath;

    public final String getName() {
        String contactName = getContactName();
        return contactName == null || contactName.length() == 0 ? getResolvedName() : contactName;
    }

    public final String getSecondaryName() {
        return getFormattedNumber();
    }
}
