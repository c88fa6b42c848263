package max;

import android.content.Intent;

import com.cysadex.im.ImErrorCode;

/**
 * Reports the outcome of a group chat action for the intent that asked for it. A result (the
 * room's JID, for example of a new group chat) goes back as the conversation id.
 */
public final class ResultCallable implements ImConnectionManager.ActionCallback {
    public final IMIntentHandler service;
    public final Intent intent;
    public final String action;
    // 0 create, 1 rename, 2 invite, 3 leave: every kind reports the same way
    public final int kind;

    public ResultCallable(IMIntentHandler service, Intent intent, String action, int kind) {
        this.service = service;
        this.intent = intent;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onComplete(ImErrorCode resultCode, Object result) {
        if (result != null) {
            service.sendResultWithConversation(intent, action, resultCode, result.toString());
        } else {
            service.sendResult(intent, action, resultCode);
        }
    }
}
