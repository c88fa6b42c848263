/*
 * Holds the suspended state of MlhgRepository.deleteMlhgThatAreNotOnServer between resumptions.
 * The two spilled fields keep values across suspensions, result carries the resumed value, and
 * label records the step to continue from.
 */
package max;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

@DebugMetadata(c = "com.cysadex.settings.mlhg.MlhgRepository", f = "MlhgRepository.kt", l = {226, 233}, m = "deleteMlhgThatAreNotOnServer")
public final class DeleteMlhgContinuation extends ContinuationImpl {
    public Object spilledA;
    public Object spilledB;
    public Object result;
    public int label;
    public final MlhgRepository repository;

    public DeleteMlhgContinuation(MlhgRepository repository, Continuation<? super DeleteMlhgContinuation> completion) {
        super((Continuation) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this continuation as resumed, so the function reuses it rather than
        // creating a new one.
        label |= 0x80000000;
        return MlhgRepository.deleteMlhgThatAreNotOnServer(repository, null, this);
    }
}
