package max;

import android.content.Context;

/**
 * Defers the context lookup to invoke, and each call repeats it with the stored Context.
 */
public final class LazyContext extends LambdaBase implements Function0 {
    public final Context context;

    public LazyContext(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        return ContextHelper.fromContext(this.context);
    }
}
