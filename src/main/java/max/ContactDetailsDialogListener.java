/*
 * Reacts to chat-setup callbacks from a contact details screen by managing its please-wait dialog
 * and opening a conversation. onStarted shows the dialog and onWarning only dismisses it.
 * onCompleted dismisses it and starts a chat with the returned address, while onError logs the
 * attempt and launches a one-to-one chat for the contact instead. The activity's displayContactId
 * must be set before onCompleted or onError runs.
 */
package max;

import androidx.fragment.app.Fragment;

import com.cysadex.contacts.frontend.ContactDetailsActivity;
import com.cysadex.im.frontend.ChatEntryPoint;
import kotlin.jvm.internal.Intrinsics;

public final class ContactDetailsDialogListener implements ChatHelper.ChatListener {
    public final ContactDetailsActivity activity;

    public ContactDetailsDialogListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        // The dialog is shown only while it is not yet added, so repeated start callbacks don't
        // add the same fragment twice.
        Fragment dialogFragment = this.activity.getChatDialog();
        if (dialogFragment != null && !dialogFragment.isAdded()) {
            PleaseWaitDialogFragment dialog = this.activity.getChatDialog();
            if (dialog != null) {
                dialog.show(this.activity.getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void onCompleted(String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        String contactId = this.activity.displayContactId;
        // An unset contact id throws Kotlin's UninitializedPropertyAccessException, so the throw
        // that follows is never reached.
        if (contactId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("displayContactId");
            throw null;
        }
        // The dialog is dismissed before the chat screen starts; a missing dialog is skipped.
        PleaseWaitDialogFragment dialog = this.activity.getChatDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        ImConversationLauncher.Instance.startChat(this.activity, contactId, address);
    }

    @Override
    public void onWarning(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        PleaseWaitDialogFragment dialog = this.activity.getChatDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(String address) {
        AppLog2 appLog = ContactDetailsActivity.LOG;
        String contactId = this.activity.displayContactId;
        if (contactId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("displayContactId");
            throw null;
        }
        // The address is logged only as a hash from PiiRedactor, never in plain form.
        appLog.info("Clicked to chat with contact id: " + contactId + ", address: " + PiiRedactor.instance.hash(address));
        ImConversationLauncher command = ImConversationLauncher.Instance;
        ContactDetailsActivity activity = this.activity;
        boolean fromChat = activity.getFromChat();
        ChatEntryPoint chatEntryPoint = ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT;
        String contactId2 = activity.displayContactId;
        if (contactId2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("displayContactId");
            throw null;
        }
        // Launches by contact id alone with the one-to-one entry point and passes the three
        // trailing arguments as null.
        command.launch(activity, fromChat, chatEntryPoint, contactId2, null, null, null);
    }
}
