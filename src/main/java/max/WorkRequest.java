/*
 * Base for a unit of background work: a request holds an id, a WorkSpec and tags, and its Builder
 * prepares these for a worker class. build() asks the subclass to create the request, rejects
 * expedited work with unsupported constraints, then moves the builder to a new random id and a new
 * WorkSpec made from the old one.
 */
package max;

import android.os.Build;

import androidx.work.ListenableWorker;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest {
    public UUID id;
    public WorkSpec workSpec;
    public Set<String> tags;

    public WorkRequest(UUID id, WorkSpec workSpec, Set<String> tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }

    public String getStringId() {
        return id.toString();
    }

    public static abstract class Builder<B extends Builder<?,?>, W extends WorkRequest> {
        public UUID id;
        public WorkSpec workSpec;
        public Set<String> tags;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            // Every request is tagged with the worker's class name, and the spec is keyed by a
            // fresh random id.
            tags = new HashSet();
            id = UUID.randomUUID();
            this.workSpec = new WorkSpec(id.toString(), workerClass.getName());
            String name = workerClass.getName();
            tags.add(name);
            getThis();
        }

        public final W build() {
            W w = buildInternal();

            boolean isContentUriTriggerSupported = false;

            Constraints constraints = workSpec.constraints;
            // Content URI triggers are only consulted on API 24 (N) and newer; on older releases
            // they never count as a constraint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                isContentUriTriggerSupported = constraints.hasContentUriTriggers();
            }

            boolean hasConstraints = isContentUriTriggerSupported
                    || constraints.requiresDeviceIdle
                    || constraints.batteryNotLow
                    || constraints.requiresCharging;

            // Check for unsupported configurations for expedited work.
            if (workSpec.expedited && hasConstraints) {
                throw new IllegalArgumentException("Expedited jobs only support network and storage constraints");
            }

            // Example: a builder with id A builds a request, then takes id B and a WorkSpec
            // rebuilt with id B, so a second build starts from id B.
            id = UUID.randomUUID();

            WorkSpec newWorkSpec = new WorkSpec(this.workSpec);
            newWorkSpec.id = id.toString();

            workSpec = newWorkSpec;
            return w;
        }

        public abstract W buildInternal();
        public abstract B getThis();
    }
}
