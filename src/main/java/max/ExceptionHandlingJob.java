package max;

import kotlin.coroutines.CoroutineContext;
import kotlin.Unit;

public class ExceptionHandlingJob extends g1<Unit> {
    public ExceptionHandlingJob(CoroutineContext coroutineContext, boolean z) {
        super(coroutineContext, true, z);
    }

    @Override // max.g1
    public boolean N(Throwable th) {
        uj3.l(this.m, th);
        // Returning true reports the throwable as handled once uj3.l has it.
        return true;
    }
}
