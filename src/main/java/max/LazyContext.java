/*
 * Zero-argument function that, each time it is invoked, passes the captured Context to
 * ContextHelper.fromContext and returns the result.
 */
package max;

import android.content.Context;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class LazyContext extends Lambda implements Function0 {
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
