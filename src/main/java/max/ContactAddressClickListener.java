/*
 * Handles a click on one contact address by an action code. Code 0 emails the address, 1 sends an
 * SMS to it along with the contact's lookup key, and any other value opens a one-to-one chat for
 * the contact. Debug logs show only the PiiRedactor hash of the address.
 */
package max;

import android.view.View;

import com.cysadex.contacts.frontend.ContactDataArrayAdapter;
import com.cysadex.im.frontend.ChatEntryPoint;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class ContactAddressClickListener implements View.OnClickListener {
  public final String address;
  public final ContactDataArrayAdapter contactsFragment;
  public final int action;

  public ContactAddressClickListener(ContactDataArrayAdapter contactDataArrayAdapter, String address) {
    // The two-argument constructor fixes the code at 2, so such listeners always take the chat
    // branch.
    this.action = 2;
    this.contactsFragment = contactDataArrayAdapter;
    this.address = address;
  }

  public ContactAddressClickListener(String address, ContactDataArrayAdapter contactDataArrayAdapter, int index) {
    this.action =index;
    this.address = address;
    this.contactsFragment = contactDataArrayAdapter;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch(action){
      case 0: {
        String str = this.address;
        ContactDataArrayAdapter contactsFragment = this.contactsFragment;
        Intrinsics.checkNotNullParameter(contactsFragment, "this$0");
        AppLog2 log = ContactDataArrayAdapter.log;
        PiiRedactor.instance.hash(str);
        Objects.requireNonNull(log);
        // Throws before sending if the address is null.
        Intrinsics.checkNotNull(str);
        contactsFragment.emailHelper.sendEmail(str);
      } break;
      case 1: {
        String str = this.address;
        ContactDataArrayAdapter contactsFragment = this.contactsFragment;
        Intrinsics.checkNotNullParameter(contactsFragment, "this$0");
        ContactDataArrayAdapter.log.debug(
            "Clicked on SMS " + PiiRedactor.instance.hash(str));
        // The SMS helper receives both the contact's lookupKey and the raw address.
        contactsFragment.getSmsHelper().sendSms(contactsFragment.lookupKey, str);
      } break;
      default:{
        ContactDataArrayAdapter contactsFragment = this.contactsFragment;
        String str = this.address;
        Intrinsics.checkNotNullParameter(contactsFragment, "this$0");
        ContactDataArrayAdapter.log.debug(
            "Clicked to chat with contact id: " + contactsFragment.lookupKey + ", address: " + PiiRedactor.instance.hash(
                str));
        // The chat is opened by the contact's lookupKey. The address appears only in the log line.
        ImConversationLauncher.instance.launch(contactsFragment.contactDetailsActivity, contactsFragment.showDetailsInfo, ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT, contactsFragment.lookupKey, null, null, null);
      } break;
    }

  }
}
