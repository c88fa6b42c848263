/*
 * Receives the result of adding a chat address to the roster, and logs a warning with the address
 * hashed when the result code maps to an error.
 */
package max;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.cysadex.im.ImErrorCode;

public final class ChatRosterResultReceiver extends ResultReceiver {


    public ChatRosterResultReceiver() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // resultCode is taken as an ImErrorCode ordinal; a value outside the enum's range throws.
        ImErrorCode errorCode = ImErrorCode.values()[resultCode];
        if (!errorCode.isSuccess()) {
            ContactsRepository.Companion contactsRepository = ContactsRepository.Companion;
            String remoteJid;
            if (resultData == null) {
                remoteJid = null;
            } else {
                remoteJid = resultData.getString("remote jid");
            }

            ContactsRepository.LOG.warn("Failed to add ChatAddress " + PiiRedactor.instance.hash(remoteJid) + " to roster " + errorCode);
        }
    }
}
