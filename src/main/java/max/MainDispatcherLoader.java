/*
 * Chooses the main coroutine dispatcher once, when the class is initialized. It loads every
 * MainDispatcherFactory registered through ServiceLoader, keeps the one with the highest load
 * priority and asks it to build the dispatcher. If no factory is registered, or the build fails,
 * the static initializer throws, so the first use of this class fails with an
 * ExceptionInInitializerError.
 */
package max;

import kotlinx.coroutines.internal.SystemPropsKt;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class MainDispatcherLoader {
    public static final MainCoroutineDispatcher mainDispatcher;

    static {
        MainCoroutineDispatcher mainCoroutineDispatcher;
        String loadDispatcherConfig = SystemPropsKt.systemProp("kotlinx.coroutines.fast.service.loader");
        // The flag is parsed, but the result does not change how the dispatcher is loaded.
        if (loadDispatcherConfig != null) {
            Boolean.parseBoolean(loadDispatcherConfig);
        }
        Iterator serviceIterator = ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator();
        Intrinsics.checkNotNullParameter(serviceIterator, "$this$asSequence");
        // constrainOnce makes the sequence single-pass to match its one iterator. toList drains it
        // so the factories can be searched and then passed on whole.
        List factories = SequencesKt.toList(SequencesKt.constrainOnce(SequencesKt.asSequence(serviceIterator)));
        // Pick the factory with the highest load priority.
        Iterator factoryIterator = factories.iterator();
        Object best;
        if (factoryIterator.hasNext()) {
            best = factoryIterator.next();
            if (factoryIterator.hasNext()) {
                int maxPriority = ((MainDispatcherFactory)best).getLoadPriority();
                do {
                    Object candidate = factoryIterator.next();
                    int priority = ((MainDispatcherFactory)candidate).getLoadPriority();
                    // The strict comparison keeps the earliest factory on a tie. For example,
                    // priorities 2, 5, 5 select the second factory.
                    if (maxPriority < priority) {
                        best = candidate;
                        maxPriority = priority;
                    }
                } while (factoryIterator.hasNext());
            }
        }
        else {
            best = null;
        }
        MainDispatcherFactory factory = (MainDispatcherFactory)best;
        if (factory == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        try {
            // The full list of factories is passed in, not just the chosen one.
            mainCoroutineDispatcher = factory.createDispatcher(factories);
        }
        catch (Throwable throwable) {
            // hintOnError runs first, then the original throwable is rethrown unchanged.
            factory.hintOnError();
            throw throwable;
        }
        mainDispatcher = mainCoroutineDispatcher;
    }
}
