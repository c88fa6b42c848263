/*
 * Coroutine with a Unit result whose uncaught failure is handed to the exception handling of its
 * own context.
 */
package max;

import kotlin.coroutines.CoroutineContext;
import kotlin.Unit;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public class ExceptionHandlingJob extends AbstractCoroutine<Unit> {
    public ExceptionHandlingJob(CoroutineContext coroutineContext, boolean z) {
        // true asks the base class to attach this job to the parent job found in the context; z
        // says whether the coroutine starts active.
        super(coroutineContext, true, z);
    }

    @Override // kotlinx.coroutines.JobSupport
    public boolean handleJobException(Throwable th) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
        return true;
    }
}
