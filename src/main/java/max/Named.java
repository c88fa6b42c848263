package max;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface Named {
    /**
     * Implementers return their name as a Name value.
     */
    Name getName();
}
