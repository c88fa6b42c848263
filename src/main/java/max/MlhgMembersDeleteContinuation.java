/*
 * Holds the suspended state of MlhgRepository.deleteMlhgMembersThatAreNotOnServer and re-enters
 * that method with itself when resumed.
 */
package max;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state of {@code deleteMlhgMembersThatAreNotOnServer}. */
@DebugMetadata(c = "com.cysadex.settings.mlhg.MlhgRepository", f = "MlhgRepository.kt", l = {209, 216}, m = "deleteMlhgMembersThatAreNotOnServer")
public final class MlhgMembersDeleteContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final MlhgRepository this$0;

    public MlhgMembersDeleteContinuation(MlhgRepository mlhgRepository, Continuation<? super MlhgMembersDeleteContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = mlhgRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before re-entry; the method is then called again with null
        // arguments and reads its saved state and the result from this object.
        this.label |= Integer.MIN_VALUE;
        return MlhgRepository.deleteMlhgMembersThatAreNotOnServer(this.this$0, null, null, this);
    }
}
