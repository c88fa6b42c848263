/*
 * One click listener serves four buttons on a contact details screen, chosen by the int given at
 * construction. Type 0 opens an editor, types 1 and 2 offer a number chooser for phone or SMS, and
 * any other value adds the contact to the chat roster. Each branch logs the user action and then
 * hands off to the activity, the dialog or the chat helper, passing a listener bound back to the
 * activity.
 */
package max;

import android.content.Intent;
import android.view.View;

import com.cysadex.contacts.frontend.ContactDetailsActivity;
import com.cysadex.contacts.frontend.ContactEditActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ContactDetailsClickListener implements View.OnClickListener {
    public final int buttonType;
    public final ContactDetailsActivity activity;
    public final Contact contact;

    /**
     * The activity and contact are captured here. Every branch checks that both are non-null and
     * throws before acting if either is null.
     */
    public ContactDetailsClickListener(ContactDetailsActivity contactDetailsActivity, Contact contact, int i) {
        this.buttonType = i;
        this.activity = contactDetailsActivity;
        this.contact = contact;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.buttonType) {
            case 0: {
                ContactDetailsActivity contactDetailsActivity = this.activity;
                Contact contact = this.contact;
                AppLog2 log = ContactDetailsActivity.LOG;
                Intrinsics.checkNotNullParameter(contactDetailsActivity, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$displayableContact");
                // A contact reachable over IM goes to the chat edit screen, keyed by the remote
                // JID. It carries the preferred raw contact's nickname, which is null when there
                // is no preferred raw contact. Other contacts go to the activity's contact editor.
                if (contactDetailsActivity.connectionModes.contains(ConnectionMode.IM)) {
                    // Only a hash of the JID is logged, not the JID itself.
                    ContactDetailsActivity.LOG.logUserAction("Clicked 'Edit Chat Contact': " + PiiRedactor.INSTANCE.hash(contactDetailsActivity.remoteJid));
                    RawContact preferred = contact.getPreferredRawContact();
                    String nickname = preferred == null ? null : preferred.data.nickname;
                    Intent intent = new Intent(contactDetailsActivity.getApplicationContext(), ContactEditActivity.class);
                    intent.putExtra("extra is chat contact", true);
                    intent.putExtra("remote jid", contactDetailsActivity.remoteJid);
                    intent.putExtra("nickname", nickname);
                    contactDetailsActivity.startActivity(intent);
                } else {
                    ContactDetailsActivity.LOG.logUserAction("Clicked 'Edit Contact': " + contact.displayContact.displayName);
                    contactDetailsActivity.getContactEditor().editContact(contactDetailsActivity, contact);
                }
                return;
            }
            case 1: {
                ContactDetailsActivity contactDetailsActivity = this.activity;
                Contact contact = this.contact;
                AppLog2 log = ContactDetailsActivity.LOG;
                Intrinsics.checkNotNullParameter(contactDetailsActivity, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$displayableContact");
                ContactDetailsActivity.LOG.logUserAction("Clicked 'Phone' button");
                // Both the phone and SMS branches pass true to maybeShowDialog, so only the
                // listener type separates what happens to the chosen number.
                ContactDisplayNameListener contactDisplayNameListener = new ContactDisplayNameListener(contactDetailsActivity);
                ChooseNumberDialog.Companion.maybeShowDialog(contactDetailsActivity, contact, contactDisplayNameListener, true);
                return;
            }
            case 2: {
                ContactDetailsActivity contactDetailsActivity = this.activity;
                Contact contact = this.contact;
                AppLog2 log = ContactDetailsActivity.LOG;
                Intrinsics.checkNotNullParameter(contactDetailsActivity, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$displayableContact");
                ContactDetailsActivity.LOG.logUserAction("Clicked 'SMS' button");
                ContactSmsNumberListener contactSmsNumberListener = new ContactSmsNumberListener(contactDetailsActivity);
                ChooseNumberDialog.Companion.maybeShowDialog(contactDetailsActivity, contact, contactSmsNumberListener, true);
                return;
            }
            // Any type other than 0, 1 or 2 lands here. The contact is added to the roster through
            // the chat helper taken from the activity's lazy holder.
            default: {
                ContactDetailsActivity contactDetailsActivity = this.activity;
                Contact contact = this.contact;
                AppLog2 log = ContactDetailsActivity.LOG;
                Intrinsics.checkNotNullParameter(contactDetailsActivity, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$displayableContact");
                ChatHelper chatService = contactDetailsActivity.chatServiceLazy.getValue();
                String str = contactDetailsActivity.getContactName();
                // The contact name must already be set. A null value throws here, before any roster
                // call is made.
                Intrinsics.checkNotNull(str);
                // addToRoster gets a dialog listener built on the activity.
                chatService.addToRoster(contact, str, new ContactDetailsDialogListener(contactDetailsActivity));
                return;
            }
        }
    }
}
