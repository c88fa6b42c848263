/*
 * Process-wide registry that builds Initializer components on demand and caches each result by its
 * class. createComponent works depth first: it instantiates the initializer, builds any uncached
 * dependencies recursively, then creates and stores the component, all under one global lock. A
 * set of classes still being built is passed down the recursion to detect dependency cycles.
 */
package max;

import androidx.startup.Initializer;

import android.content.Context;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentRegistry {
    public static final Object LOCK = new Object();

    public static volatile ComponentRegistry INSTANCE = null;

    public final Set<Class<? extends Initializer<?>>> initializedComponents;

    public final Map<Class<?>, Object> components;

    public final Context appContext;

    /**
     * Double-checked locking on the volatile field; the context is used only by the call that
     * creates the instance, and later calls ignore it.
     */
    public static ComponentRegistry getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new ComponentRegistry(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The lock is reentrant, so recursive dependency calls run inside it. Example: A needs B and B
     * needs A; building A adds A to the set and recurses into B, B recurses into A, finds A in the
     * set and throws, and the enclosing frames wrap that exception in CrashException.
     */
    public <T> T createComponent(Class<? extends Initializer<?>> componentClass, Set<Class<?>> parentDepsInit) {
        synchronized (LOCK) {
            T component;

            boolean tracingEnabled = Trace.isEnabled();

            try {
                if (tracingEnabled) {
                    Trace.beginSection(componentClass.getSimpleName());
                }

                if (parentDepsInit.contains(componentClass)) {
                    String message = String.format("Cannot initialize %s. Cycle detected.", componentClass.getName());
                    throw new IllegalStateException(message);
                }

                if (!components.containsKey(componentClass)) {
                    parentDepsInit.add(componentClass);

                    try {
                        Initializer<?> factory = componentClass.getDeclaredConstructor().newInstance();
                        List<Class<? extends Initializer<?>>> componentDeps = factory.dependencies();
                        if (!componentDeps.isEmpty()) {
                            for (Class<?> dependency : componentDeps) {
                                if (!components.containsKey(dependency)) {
                                    createComponent((Class<? extends Initializer<?>>) dependency, parentDepsInit);
                                }
                            }
                        }

                        component = (T) factory.create(appContext);

                        parentDepsInit.remove(componentClass);

                        components.put(componentClass, component);
                    } catch (Throwable t) {
                        throw new CrashException(t);
                    }
                } else {
                    component = (T) components.get(componentClass);
                }
            } finally {
                Trace.endSection();
            }

            return component;
        }
    }

    public ComponentRegistry(Context context) {
        this.appContext = context.getApplicationContext();
        this.initializedComponents = new HashSet<>();
        this.components = new HashMap<>();
    }
}
