/*
 * Holds the suspended state of IMActivity's showOneToOneChat call, keeping label, result and other
 * values between suspensions. invokeSuspend stores the resumed result, sets the top bit of label,
 * and calls showOneToOneChat again with this object and the activity.
 */
package max;

import com.cysadex.im.frontend.conversation.IMActivity;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(
        c = "com.cysadex.im.frontend.conversation.IMActivity",
        f = "IMActivity.kt",
        l = {150, 193},
        m = "setupOneToOneWithContactConversation"
)
public final class SetupOneToOneContinuation extends ContinuationImpl {
    public Object pending;
    public int label;
    public Object other;
    public Object result;

    public final IMActivity this$0;

    public SetupOneToOneContinuation(IMActivity activity, Continuation<? super SetupOneToOneContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return IMActivity.showOneToOneChat(this.this$0, this);
    }
}
