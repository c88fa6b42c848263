/*
 * Groups constraint widgets into a numbered chain for one orientation, merges chains, and measures
 * a chain's extent with the linear solver. Widgets enter through addWidget. mergeInto copies a
 * chain's widgets into another chain and tags them with that chain's id, and resolveMerge later
 * follows the recorded target id through a list of chains. measure rebuilds the solver from
 * scratch for the chain's parent and widgets, solves it, and reads the parent's span back. Chain
 * ids come from a static counter shared by every instance.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ConstraintChain {
    /**
     * Shared by all chains; each constructor takes the current value as its id and then increments
     * it, so ids follow creation order.
     */
    public static int nextId = 0;
    public int id = -1;
    public ArrayList<WidgetBounds> measures = null;
    /**
     * -1 means this chain has not been merged; otherwise it holds the id of the chain it was
     * merged into.
     */
    public int mergedIntoId = -1;
    /**
     * 0 is horizontal and 1 is vertical; toString also names 2 as both.
     */
    public int orientation = 0;
    public ArrayList<ConstraintWidget> widgets = new ArrayList<>();

    public class WidgetBounds {
        public WidgetBounds(ConstraintWidget constraintWidget, LinearSystem linearSystem, int orientation) {
            new WeakReference<>(constraintWidget);
            linearSystem.getAnchorValue(constraintWidget.left);
            linearSystem.getAnchorValue(constraintWidget.top);
            linearSystem.getAnchorValue(constraintWidget.right);
            linearSystem.getAnchorValue(constraintWidget.bottom);
            linearSystem.getAnchorValue(constraintWidget.baseline);
        }
    }

    public ConstraintChain(int orientation) {
        int assigned = nextId;
        this.id = assigned;
        nextId = assigned + 1;
        this.orientation = orientation;
    }

    /**
     * Returns false and leaves the list unchanged when the widget is already present, which keeps
     * merged chains free of duplicates.
     */
    public boolean addWidget(ConstraintWidget constraintWidget) {
        if (this.widgets.contains(constraintWidget)) {
            return false;
        }
        this.widgets.add(constraintWidget);
        return true;
    }

    /**
     * A merged chain that still has widgets pushes them again into every chain in the list whose
     * id equals mergedIntoId, using its own orientation. A chain with no widgets removes itself
     * from the list, so callers iterating that list must allow for the removal.
     */
    public void resolveMerge(ArrayList<ConstraintChain> arrayList) {
        int size = this.widgets.size();
        if (!(this.mergedIntoId == -1 || size <= 0)) {
            for (int i = 0; i < arrayList.size(); i++) {
                ConstraintChain constraintChain = arrayList.get(i);
                if (this.mergedIntoId == constraintChain.id) {
                    mergeInto(this.orientation, constraintChain);
                }
            }
        }
        if (size == 0) {
            arrayList.remove(this);
        }
    }

    public int measure(LinearSystem linearSystem, int orientation) {
        // An empty chain returns 0 without touching the solver.
        if (this.widgets.size() == 0) {
            return 0;
        }
        ArrayList<ConstraintWidget> arrayList = this.widgets;
        // The first widget's parent must be a WidgetContainer or the cast throws; the container's
        // constraints are added first, then each widget's.
        WidgetContainer container = (WidgetContainer) arrayList.get(0).parent;
        // The solver is reset before building so that equations from an earlier measure do not
        // leak in.
        linearSystem.reset();
        container.addToSolver(linearSystem, false);
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            arrayList.get(i2).addToSolver(linearSystem, false);
        }
        // Chain equations are applied only when the container has chains in the measured
        // orientation.
        if (orientation == 0 && container.horizontalChainCount > 0) {
            ChainSolver.applyChainConstraints(container, linearSystem, arrayList, 0);
        }
        if (orientation == 1 && container.verticalChainCount > 0) {
            ChainSolver.applyChainConstraints(container, linearSystem, arrayList, 1);
        }
        // A failed minimize is printed and not rethrown, so measuring still reads back whatever
        // values the solver holds.
        try {
            linearSystem.minimize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces any earlier list with one entry per widget, built while the solved values are
        // still present.
        this.measures = new ArrayList<>();
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            ConstraintWidget constraintWidget = arrayList.get(i3);
            WidgetBounds widgetBounds = new WidgetBounds(constraintWidget, linearSystem, orientation);
            this.measures.add(widgetBounds);
        }
        // The result is the container's span on the measured axis: left at 0 and right at 300 give
        // 300. The solver is reset again so the caller gets it back empty.
        if (orientation == 0) {
            int start = linearSystem.getAnchorValue(container.left);
            int end = linearSystem.getAnchorValue(container.right);
            linearSystem.reset();
            return end - start;
        }
        int start = linearSystem.getAnchorValue(container.top);
        int end = linearSystem.getAnchorValue(container.bottom);
        linearSystem.reset();
        return end - start;
    }

    public void mergeInto(int orientation, ConstraintChain constraintChain) {
        // The target's addWidget skips widgets it already has. Every copied widget is tagged with
        // the target id in the group field for the given orientation, where 0 means horizontal.
        // This chain keeps its own widget list.
        for (ConstraintWidget next : this.widgets) {
            constraintChain.addWidget(next);
            if (orientation == 0) {
                next.horizontalGroup = constraintChain.id;
            } else {
                next.verticalGroup = constraintChain.id;
            }
        }
        this.mergedIntoId = constraintChain.id;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        int orientation = this.orientation;
        String text = StringAppender.appendAndBuild(builder.append(orientation == 0 ? "Horizontal" : orientation == 1 ? "Vertical" : orientation == 2 ? "Both" : "Unknown")
                .append(" ["), this.id, "] <");
        for (ConstraintWidget widget : this.widgets) {
            text = PairBuilder.start(text, " ").append(widget.debugName).toString();
        }
        return Intrinsics.stringPlus(text, " >");
    }
}
