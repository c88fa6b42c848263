/*
 * Click handler for the four contact buttons of a MessageCursorAdapter row, chosen by buttonType:
 * 0 adds the contact to a meeting, 1 starts a chat, 2 places a call and any other value sends an
 * SMS. Each branch logs the action with only a hash of the name or number. Call and SMS open a
 * number chooser when the contact has a display id and otherwise fall back to the contact's raw
 * number.
 */
package max;

import android.view.View;

import com.cysadex.global.frontend.MainTab;
import kotlin.jvm.internal.Intrinsics;

public final class ContactButtonClickListener implements View.OnClickListener {
    public final int buttonType;
    public final ContactDisplayInfo contactInfo;
    public final MessageCursorAdapter owner;

    public ContactButtonClickListener(ContactDisplayInfo contactInfo, MessageCursorAdapter owner, int buttonType) {
        this.buttonType = buttonType;
        this.contactInfo = contactInfo;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (buttonType) {
            case 0:
                ContactDisplayInfo contactInfo = this.contactInfo;
                MessageCursorAdapter this$0 = this.owner;
                Intrinsics.checkNotNullParameter(contactInfo, "$contactInfo");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                MessageCursorAdapter.log.logUserAction("Clicked 'Meeting' button on contact with name " + PiiRedactor.INSTANCE.hash(contactInfo.getName()));
                // The chat address, not the phone number, identifies the meeting participant, with
                // "Contact" as the source label.
                this$0.meetingFeature.addParticipantToMeeting(contactInfo.getName(), contactInfo.getChatAddress(), "Contact");
                return;
            case 1:
                ContactDisplayInfo contactInfo2 = this.contactInfo;
                MessageCursorAdapter this$02 = this.owner;
                Intrinsics.checkNotNullParameter(contactInfo2, "$contactInfo");
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                MessageCursorAdapter.log.logUserAction("Clicked 'Chat' button on contact with name " + PiiRedactor.INSTANCE.hash(contactInfo2.getName()));
                String chatContactId = contactInfo2.getDisplayContactId();
                String name = contactInfo2.getName();
                ChatHelper value = this$02.contactLookupLazy.getValue();
                // The result of startChat goes to a callback that holds both the adapter and the
                // contact.
                ChatAddressCallback callback = new ChatAddressCallback(this$02, contactInfo2);
                value.startChat(chatContactId, name, callback);
                return;
            case 2:
                ContactDisplayInfo contactInfo3 = this.contactInfo;
                MessageCursorAdapter this$03 = this.owner;
                Intrinsics.checkNotNullParameter(contactInfo3, "$contactInfo");
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                AppLog2 appLog23 = MessageCursorAdapter.log;
                appLog23.logUserAction("Clicked on 'Call' button");
                String callContactId = contactInfo3.getDisplayContactId();
                // With a display id, the number is picked from the contact through the chooser
                // dialog, whose callback keeps the adapter.
                if (callContactId != null) {
                    appLog23.info("Show choose number dialog");
                    WatchedCallback callback2 = new WatchedCallback(this$03);
                    ChooseNumberDialog.Companion.maybeShowDialog(this$03.context, callContactId, callback2, true);
                    return;
                } else {
                    // Without a display id, the contact's own number is dialled and also passed as
                    // the name; a null number throws here before any call.
                    CallHelper callHelper = this$03.resourceProvider;
                    String number = contactInfo3.getNumber();
                    Intrinsics.checkNotNull(number);
                    callHelper.placeCallWithContactLookup(number, contactInfo3.getNumber(), MainTab.CONTACTS.name(), false);
                    return;
                }
            default:
                ContactDisplayInfo contactInfo4 = this.contactInfo;
                MessageCursorAdapter this$04 = this.owner;
                Intrinsics.checkNotNullParameter(contactInfo4, "$contactInfo");
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                AppLog2 appLog24 = MessageCursorAdapter.log;
                appLog24.logUserAction("Clicked 'SMS' button on contact with name " + PiiRedactor.INSTANCE.hash(contactInfo4.getName()));
                String smsContactId = contactInfo4.getDisplayContactId();
                // Same split as the call button: a display id opens the chooser with a listener
                // bound to that id.
                if (smsContactId != null) {
                    DisplayNameListener chooserListener = new DisplayNameListener(this$04, smsContactId);
                    appLog24.info("Show choose number dialog");
                    ChooseNumberDialog.Companion.maybeShowDialog(this$04.context, smsContactId, chooserListener, true);
                    return;
                } else {
                    // Logged as an error, yet the flow continues: sendSms gets a null first
                    // argument and the number, which is passed unchecked.
                    appLog24.error("Contact not found for number: " + PiiRedactor.INSTANCE.hash(contactInfo4.getNumber()));
                    this$04.smsCapability.sendSms(null, contactInfo4.getNumber());
                    return;
                }
        }
    }
}
