/*
 * A JavaMember that exposes an ObservableFeature type and an enabled flag.
 */
package max;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember;

public interface TypedValue2 extends JavaMember
{
        ObservableFeature getType();

        boolean isEnabled();
}
