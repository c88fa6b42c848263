/*
 * Reacts to the stages of starting a chat from a call log entry, working through the owning
 * adapter's CallLogFragment. When work starts it shows the fragment's refreshTracker dialog, and
 * on a warning it dismisses that dialog. On completion it records the address and contact id on
 * the fragment. On error it launches a conversation with the participant's number directly.
 */
package max;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import kotlin.jvm.internal.Intrinsics;

public final class CallLogCallbacks implements ChatHelper.ChatListener {
    public final CallLogAdapter owner;
    public final String contactId;
    public final Context context;
    public final CallParticipant details;

    public CallLogCallbacks(CallLogAdapter owner, String contactId, Context context, CallParticipant participant) {
        this.owner = owner;
        this.contactId = contactId;
        this.context = context;
        this.details = participant;
    }

    @Override
    public void onStarted() {
        CallLogAdapter adapter = this.owner;
        CallLogFragment parent = adapter.callLogModel;
        Fragment dialog = parent.refreshTracker;
        Boolean isAdded = null;
        // isAdded stays null when there is no dialog, so the dialog is shown only when it exists
        // and is not already added. This keeps the same fragment from being shown twice.
        if (dialog != null) {
            isAdded = dialog.isAdded();
        }
        if (isAdded != null && !isAdded) {
            DialogFragment dialog2 = parent.refreshTracker;
            if (dialog2 != null) {
                dialog2.show(parent.requireFragmentManager(), "");
            }
        }
    }

    @Override
    public void onCompleted(String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        CallLogFragment parent = this.owner.callLogModel;
        // The three values are only stored here; this method opens no chat itself.
        parent.pendingChat = true;
        parent.pendingChatAddress = address;
        parent.pendingChatContactId = this.contactId;
    }

    @Override
    public void onWarning(String uri) {
        Intrinsics.checkNotNullParameter(uri, "message");
        DialogFragment dialog = this.owner.callLogModel.refreshTracker;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(String address) {
        AppLog2 log = CallLogAdapter.LOG;
        // Only a hash of the address is logged, and the conversation is launched with the
        // participant's number rather than with this address.
        LogHelper.logConcatenated("Making chat from call log details to ", PiiRedactor.instance.hash(address), log);
        ImConversationLauncher.INSTANCE.launch(this.context, this.details.number, null);
    }
}
