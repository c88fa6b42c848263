/*
 * Adapts a connection-manager result callback back to an intent handler: the intent and action
 * captured at construction are passed, together with the error code delivered to onResult, to the
 * owner's sendResult.
 */
package max;

import android.content.Intent;

import com.cysadex.im.ImErrorCode;

public final class ActionResultCallback implements ImConnectionManager.ResultCallback {
    /**
     * Selector fixed at construction from the type argument; onResult switches on it, passing the
     * same captured values to sendResult.
     */
    public final int mode;
    public final IMIntentHandler owner;
    public final Intent intent;
    public final String action;

    public ActionResultCallback(IMIntentHandler owner, Intent intent, String action,int type) {
        this.mode = type;
        this.owner = owner;
        this.intent = intent;
        this.action = action;
    }

    @Override
    public final void onResult(ImErrorCode imErrorCode) {
        switch (this.mode) {
            case 0:
                this.owner.sendResult(this.intent, this.action, imErrorCode);
                return;
            case 1:
                this.owner.sendResult(this.intent, this.action, imErrorCode);
                return;
            default:
                this.owner.sendResult(this.intent, this.action, imErrorCode);
                return;
        }
    }
}
