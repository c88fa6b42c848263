/*
 * A suspend lambda built as a state machine: invoke makes a fresh instance through create and runs
 * invokeSuspend, whose label field records how far the body got across a suspension.
 */
package max;

import com.cysadex.contacts.ContactsSyncService;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The sync that ContactsSyncAdapter launches in the service's scope: hands the request's upload
 * flag to the service's sync manager.
 */
public final class PerformSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactsSyncService service;
    public final boolean performUpload;
    public int label;

    public PerformSyncCoroutine(ContactsSyncService service, boolean performUpload, Continuation<? super PerformSyncCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.service = service;
        this.performUpload = performUpload;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each start gets its own copy, so label begins at 0 for every run.
        return (Continuation<Unit>) (Continuation) new PerformSyncCoroutine(service, performUpload, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((PerformSyncCoroutine) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure($result);
                // Set before the call so that, if setSilenced suspends and later resumes this
                // continuation, invokeSuspend enters case 1 instead of calling it a second time.
                label = 1;
                if (service.contactsSync.setSilenced(performUpload, this) == suspended) {
                    return suspended;
                }
                break;
            // Resumed after the suspension: only a failure result needs handling, then the body is
            // done.
            case 1:
                ResultKt.throwOnFailure($result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
