/*
 * Tracks one constraint value for the work specs that depend on it and reports met or not-met
 * results to a listener. updateConstraints rebuilds the list of matching ids. It then either
 * registers this controller with the shared tracker, starting tracking when it is the first
 * listener, or removes it when nothing matches. New values arrive through onValueChanged. Both
 * paths end in notifyListener, which reports to the listener's callback under the listener's lock.
 * Subclasses decide which specs match and which values leave the constraint unmet.
 */
package max;

import java.util.ArrayList;
import java.util.List;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

/**
 * Base class for controllers that track a constraint for a set of work specs and report
 * to a listener whether the constraint is met.
 *
 * @param <T> Type of the value the constraint depends on.
 */
public abstract class ConstraintController<T> implements ValueConsumer2<T> {
    public ConstraintListener listener;
    /**
     * Last value delivered by the tracker; it stays null until one arrives, and notifyListener
     * treats null as not met.
     */
    public T currentValue;
    /**
     * Cleared and refilled on every updateConstraints call; while it is empty, notifyListener
     * returns without reporting anything.
     */
    public final List<String> matchingIds = new ArrayList<>();
    public ConstraintTracker<T> tracker;

    public interface ConstraintListener {
    }

    public ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onValueChanged(T newValue) {
        currentValue = newValue;
        notifyListener(listener, currentValue);
    }

    public void updateConstraints(Iterable<WorkSpec> workSpecs) {
        matchingIds.clear();
        for (WorkSpec workSpec : workSpecs) {
            if (matchesWorkSpec(workSpec)) {
                matchingIds.add(workSpec.id);
            }
        }
        // With no matching specs the controller stops listening, so it gets no further value
        // changes.
        if (matchingIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            ConstraintTracker<T> tracker = this.tracker;
            // Registration and the first-listener start happen under the tracker's lock, so two
            // controllers cannot both start tracking.
            synchronized (tracker.lock) {
                // The initial read and the immediate update run only when add reports that this
                // controller was newly added.
                if (tracker.listeners.add(this)) {
                    // The first listener reads the initial state and starts the tracking
                    if (tracker.listeners.size() == 1) {
                        tracker.currentState = tracker.readInitialState();
                        WorkLogger.get().log(ConstraintTracker.TAG, String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.currentState));
                        tracker.startTracking();
                    }
                    // Pushes the tracker's current state at once, and onValueChanged also notifies
                    // the listener.
                    onValueChanged(tracker.currentState);
                }
            }
        }
        // Reports again for the rebuilt id list even if no new value arrived.
        notifyListener(listener, currentValue);
    }

    public final void notifyListener(
            final ConstraintListener listener,
            final T currentValue
    ) {
        if (matchingIds.isEmpty() || listener == null) {
            return;
        }
        // A null value, or one that isConstrained rejects, counts as not met. Example: with ids
        // [a, b] and a passing value, only those of a and b whose every constraint is met are
        // reported, which can be an empty list.
        if (currentValue != null && !isConstrained(currentValue)) {
            List<String> ids = matchingIds;
            // The listener must be a WorkConstraintsTracker, or this cast throws
            // ClassCastException.
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) listener;
            synchronized (constraintsTracker.lock) {
                ArrayList<String> metIds = new ArrayList<>();
                for (String id : ids) {
                    if (constraintsTracker.areAllConstraintsMet(id)) {
                        WorkLogger.get().log(WorkConstraintsTracker.TAG, String.format("Constraints met for %s", id));
                        metIds.add(id);
                    }
                }
                ConstraintsCallback callback = constraintsTracker.callback;
                if (callback != null) {
                    callback.onConstraintsMet(metIds);
                }
            }
        } else {
            List<String> ids = matchingIds;
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) listener;
            synchronized (constraintsTracker.lock) {
                ConstraintsCallback callback = constraintsTracker.callback;
                if (callback != null) {
                    callback.onConstraintsNotMet(ids);
                }
            }
        }
    }

    /**
     * Checks whether the given value leaves the constraint unmet.
     */
    public abstract boolean isConstrained(T value);

    /**
     * Checks whether the given work spec depends on this constraint.
     */
    public abstract boolean matchesWorkSpec(WorkSpec workSpec);
}
