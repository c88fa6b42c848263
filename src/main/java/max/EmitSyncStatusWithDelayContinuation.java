/*
 * Holds the suspended state of the repository's emitSyncStatusWithDelay between its suspension
 * points, so that the call can be resumed where it stopped.
 */
package max;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.cysadex.contacts.repository.ServerContactsRepository", f = "ServerContactsRepository.kt", l = {588, 591}, m = "emitSyncStatusWithDelay")
public final class EmitSyncStatusWithDelayContinuation extends ContinuationImpl {
    public Object delay;

    public int label;

    public Object result;

    public final BoxRepository repository;

    public Object stage;

    public Object status;

    public EmitSyncStatusWithDelayContinuation(BoxRepository serverContactsRepository, Continuation<? super EmitSyncStatusWithDelayContinuation> continuation) {
        super((Continuation) continuation);
        this.repository = serverContactsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The awaited result is stored before re-entry so the resumed function can read it. The
        // extra label bit lets the callee recognise this object as its own resuming continuation
        // rather than a caller's.
        this.result = obj;
        // Sets the high bit of the label before re-entering the suspend function.
        this.label |= 0x80000000;
        return BoxRepository.emitSyncStatusWithDelay(this.repository, null, null, 0L, this);
    }
}
