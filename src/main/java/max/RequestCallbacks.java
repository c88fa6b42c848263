package max;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The outcome of a request sent through the work request manager: onFailure gets the error text,
 * onSuccess runs when the request was carried out (dismissed without error).
 */
public final class RequestCallbacks implements ViewCallbacks.Listener {
    public final Function1 onFailure;
    public final Function0 onSuccess;

    public RequestCallbacks(Function1 onFailure, Function0 onSuccess) {
        this.onFailure = onFailure;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onDismiss() {
        onSuccess.invoke();
    }

    @Override
    public void onFailure(String error) {
        onFailure.invoke(error);
    }
}
