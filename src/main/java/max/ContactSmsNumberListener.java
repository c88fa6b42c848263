package max;

import com.cysadex.contacts.frontend.ContactDetailsActivity;

/** Sends an SMS from the contact details screen to the number chosen for it. */
public final class ContactSmsNumberListener extends ChooseNumberDialog.ChooseNumberCallback {
    public final ContactDetailsActivity activity;

    public ContactSmsNumberListener(ContactDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNumberChosen(String number, String displayName) {
        SmsSender smsSender = activity.smsSender;
        // Without an SmsSender (service not bound yet) the chosen number is dropped.
        if (smsSender != null) {
            smsSender.sendSms(activity.getDisplayContactId(), number);
        }
    }
}
