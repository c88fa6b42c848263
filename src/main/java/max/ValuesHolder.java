/*
 * Zero-argument function that always returns the list given to the constructor, the same reference
 * each time.
 */
package max;

import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ValuesHolder extends Lambda implements Function0 {
    public final List<vw3> values;

    public ValuesHolder(List<? extends vw3> list) {
        super(0);
        this.values = (List<vw3>) list;
    }

    @Override
    public final Object invoke() {
        return this.values;
    }
}
