/*
 * Receives the outcome of removing a chat address from the roster. On failure it logs a warning
 * with the remote JID hashed by PiiRedactor and the error code.
 */
package max;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.cysadex.im.ImErrorCode;

public final class ChatRosterRemoveResultReceiver extends ResultReceiver {
    public ChatRosterRemoveResultReceiver() {
        // With no Handler, onReceiveResult runs directly on the thread that delivers the result.
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle bundle) {
        // resultCode is read as an ImErrorCode ordinal, so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        ImErrorCode error = ImErrorCode.values()[resultCode];
        if (!error.isSuccess()) {
            // A null bundle, or a bundle with no "remote jid" entry, gives null, which is hashed
            // as is.
            String remoteJid = bundle == null ? null : bundle.getString("remote jid");
            ContactsRepository.Companion repository = ContactsRepository.Companion;
            ContactsRepository.LOG.warn("Failed to remove ChatAddress " + PiiRedactor.instance.hash(remoteJid) + " from the roster " + error);
        }
    }
}
