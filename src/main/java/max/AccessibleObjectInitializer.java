/*
 * Gson ReflectionAccessor that grants access by calling setAccessible(true) on each field, method
 * or constructor passed in.
 */
package max;

import com.google.gson.internal.reflect.ReflectionAccessor;

import java.lang.reflect.AccessibleObject;

public final class AccessibleObjectInitializer extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
