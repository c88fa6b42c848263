/*
 * Holds the suspended state of IMAddParticipantsActivity.buildAddParticipantsArgs between
 * resumptions. The spilled fields keep values alive across a suspension, result carries the value
 * it resumes with, and label records the step to continue from.
 */
package max;

import com.cysadex.im.frontend.IMAddParticipantsActivity;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

@DebugMetadata(c = "com.cysadex.im.frontend.IMAddParticipantsActivity", f = "IMAddParticipantsActivity.kt", l = 69, m = "buildAddParticipantsArgs")
public final class BuildAddParticipantsArgsContinuation extends ContinuationImpl {
    public Object spilledObject;
    public boolean spilledFlag1;
    public boolean spilledFlag2;
    public Object result;
    public int label;
    public final IMAddParticipantsActivity activity;

    public BuildAddParticipantsArgsContinuation(IMAddParticipantsActivity activity, Continuation<? super BuildAddParticipantsArgsContinuation> completion) {
        super((Continuation) completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as resumed, so the suspend function reuses
        // this object instead of wrapping a new one; it is then re-entered with this object as its
        // continuation.
        label |= 0x80000000;
        return IMAddParticipantsActivity.buildAddParticipantsArgs(activity, null, this);
    }
}
