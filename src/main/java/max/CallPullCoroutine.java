package max;

import com.cysadex.calljump.frontend.CallPullActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.DelayKt;

/**
 * Started in the call pull screen's lifecycle scope when the user pulls the call: if, after
 * PULL_TIMEOUT_MS, the screen is still waiting for the pull (its button disabled and not
 * finishing), it fades out, so that a pull whose call never arrives does not leave it open.
 */
public final class CallPullCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /** How long a pull may take before the screen gives up on it. */
    public static final long PULL_TIMEOUT_MS = 20000L;

    public final CallPullActivity activity;
    public int label;

    public CallPullCoroutine(CallPullActivity activity, Continuation<? super CallPullCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CallPullCoroutine(activity, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((CallPullCoroutine) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure($result);
                label = 1;
                if (DelayKt.delay(PULL_TIMEOUT_MS, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure($result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        if (!activity.isFinishing() && !activity.findViewById(R.id.callPullButton).isEnabled()) {
            CallPullActivity.LOG.info("Call pull timed out");
            activity.fadeOutActivity();
        }
        return Unit.INSTANCE;
    }
}
