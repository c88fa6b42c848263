/*
 * Drawable wrapper that shows one child drawable chosen by the current view state. StateListState
 * keeps one state-set array per child. Constant states and new drawables are created from it.
 * onStateChange finds the first child whose state set matches and falls back to the wildcard
 * entry. mutate copies the state sets once so later changes stay local to this drawable.
 */
package max;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;
import androidx.appcompat.graphics.drawable.DrawableWrapper;

@SuppressLint("RestrictedAPI")
public class StatefulDrawable extends DrawableWrapper {
    public StateListState stateListState;
    public boolean mutated;

    public StatefulDrawable(final StateListState state, final Resources res) {
        // Wraps the given state in a new StateListState owned by this drawable, then selects the
        // child for the current state.
        setConstantState(new StateListState(state, this, res));
        onStateChange(this.getState());
    }

    public StatefulDrawable(final StateListState state) {
    }

    @Override
    public void applyTheme(final Resources.Theme t) {
        super.applyTheme(t);
        // The child is selected again after the theme is applied.
        this.onStateChange(this.getState());
    }

    @Override
    public DrawableState createConstantState() {
        return this.cloneState();
    }

    @Override
    public void setConstantState(final DrawableState state) {
        this.constantState = state;
        // A non-negative index means a child was already selected, so that child is fetched again
        // from the new state and prepared.
        if (this.currentIndex >= 0) {
            final int index = this.currentIndex;
            final Drawable drawable = state.getChild(index);
            currentDrawable = drawable;

            if (drawable != null) {
                prepareDrawable(drawable);
            }
        }

        this.cachedDrawable = null;
        // Only a StateListState replaces the stored state-set holder; any other state type leaves
        // the previous one in place.
        if (state instanceof StateListState) {
            stateListState = (StateListState)state;
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    public StateListState cloneState() {
        return new StateListState(this.stateListState, this, null);
    }

    @Override
    public Drawable mutate() {
        // The flag makes repeated mutate calls cheap: the state is copied only the first time.
        if (!mutated) {
            super.mutate();
            this.stateListState.mutate();
            mutated = true;
        }
        return this;
    }

    @Override
    public boolean onStateChange(final int[] stateSet) {
        final boolean changed = super.onStateChange(stateSet);
        // Example: if no set matches and there is no wildcard entry, idx stays -1 and that is what
        // selectDrawable receives.
        int idx = this.stateListState.indexOfStateSet(stateSet);
        if (idx < 0) {
            // Fall back to the wildcard state set
            idx = this.stateListState.indexOfStateSet(StateSet.WILD_CARD);
        }
        // Reports a change if either the superclass or the child selection changed something.
        return selectDrawable(idx) || changed;
    }

    public static class StateListState extends DrawableState {
        public int[][] stateSets;

        public StateListState(StateListState orig, StatefulDrawable owner, final Resources res) {
            super(orig, owner, res);

            if (orig != null) {
                // A copy shares the original's array until mutate replaces it.
                this.stateSets = orig.stateSets;
            } else {
                // A new state gets one empty slot per child id.
                this.stateSets = new int[childIds.length][];
            }
        }

        @Override
        public void mutate() {
            final int N = this.stateSets.length;
            final int[][] ss = new int[N][];

            for (int i = ss.length - 1; i >= 0; --i) {
                // Each inner array is cloned, so edits no longer reach other drawables that shared
                // the original.
                ss[i] = (this.stateSets[i] != null ? stateSets[i].clone() : null);
            }

            this.stateSets = ss;
        }

        public int indexOfStateSet(final int[] stateSet) {
            int[][] stateSets = this.stateSets;
            int count = this.childCount;

            // Only the first childCount entries are searched, and the first match wins, so entry
            // order decides between overlapping sets.
            for (int i = 0; i < count; ++i) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public Drawable newDrawable() {
            // Creates a drawable with no resources from this shared state.
            return new StatefulDrawable(this, (Resources)null);
        }

        @Override
        public Drawable newDrawable(final Resources res) {
            return new StatefulDrawable(this, res);
        }
    }
}
