/*
 * Creates WorkManager workers from a class name by reflection. A class that cannot be loaded, is
 * not a ListenableWorker, or cannot be built through a (Context, WorkerParameters) constructor is
 * logged and gives null. A worker already marked as used is rejected with an exception.
 */
package max;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;

import java.lang.reflect.Constructor;

/**
 * Creates {@link ListenableWorker} instances by reflection from their class names.
 */
public abstract class ReflectiveWorkerFactory {

    public static final String TAG = Logger.tagWithPrefix("WorkerFactory");

    public final ListenableWorker createWorker2(
            Context appContext,
            String workerClassName,
            WorkerParameters workerParameters
    ) {
        Class<? extends ListenableWorker> definition = null;
        ListenableWorker worker = null;

        /* Try to resolve the worker class definition. */
        try {
            // asSubclass throws for classes that do not extend ListenableWorker; the catch logs
            // that like a missing class and leaves definition null.
            definition = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
        } catch (Throwable exception) {
            Logger.get().error(TAG, ("Invalid class: " + workerClassName), exception);
        }

        /* Try to instantiate the ListenableWorker. */
        if (definition != null) {
            try {
                // Only a constructor taking exactly Context and WorkerParameters, in that order,
                // is accepted.
                Constructor<? extends ListenableWorker> constructor = definition.getDeclaredConstructor(
                        Context.class,
                        WorkerParameters.class
                );
                worker = constructor.newInstance(appContext, workerParameters);
            } catch (Throwable exception) {
                Logger.get().error(TAG, ("Could not instantiate " + workerClassName), exception);
            }
        }

        /* A worker that has already been used must not be returned again. */
        if (worker != null && worker.isUsed()) {
            throw new IllegalStateException(
                    String.format(
                            "WorkerFactory (%s) returned an instance of a ListenableWorker (%s) "
                                    + "which has already been invoked. createWorker() must always return"
                                    + " a new instance of a ListenableWorker.",
                            getClass().getName(),
                            workerClassName));
        }

        // Null here means either resolution or instantiation failed, and the cause is in the log.
        return worker;
    }

}
