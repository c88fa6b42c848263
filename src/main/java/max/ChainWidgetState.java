/*
 * Resolves the single position anchor of a guideline in the solver graph. The constructor clears
 * the guideline's own horizontal and vertical runs. applyConstraints links start to an edge of the
 * parent's matching run and makes the guideline's own run edges depend on it. apply then derives a
 * percentage position for the anchor, and setResolved copies the result into solvedX or solvedY.
 * The widget must be a Guideline, since every method after the constructor casts to it.
 */
package max;

public class ChainWidgetState extends ConstraintWidgetBase {
    public ChainWidgetState(ConstraintWidget parent) {
        super(parent);
        parent.horizontalRun.resetSolver();
        parent.verticalRun.resetSolver();
        this.margin = ((Guideline) parent).orientation;
    }

    @Override
    public boolean isDimensionFixed() {
        return false;
    }

    @Override
    public void apply(SolverContext context) {
        // A disabled or already resolved anchor is left alone, so repeated calls do nothing.
        if (!start.enabled) {
            return;
        }
        if (start.resolved) {
            return;
        }

        // The first target is the parent edge linked in applyConstraints, and the 0.5 rounds to
        // the nearest pixel: position 400 with relativePercent 0.25 gives (int)(100.5) = 100.
        ResolutionAnchor targetAnchor = start.targets.get(0);
        int position = (int) (targetAnchor.position * ((Guideline) constraints).relativePercent + 0.5f);
        start.resolve(position);
    }

    @Override
    public void applyConstraints() {
        ConstraintWidget parent = constraints;
        Guideline guideline = (Guideline) parent;
        int relativeBegin = guideline.relativeBegin;
        int relativeEnd = guideline.relativeEnd;
        int orientation = guideline.orientation;

        // Orientation 1 uses the parent's horizontal run and any other value the vertical run;
        // apart from that the two branches are identical.
        if (orientation == 1) {
            // -1 marks an unset value, and a begin offset wins over an end offset. The end offset
            // is negated so that it measures back from the parent's end edge.
            if (relativeBegin != -1) {
                start.targets.add(parent.parent.horizontalRun.start);
                parent.parent.horizontalRun.start.dependents.add(start);
                start.offset = relativeBegin;
            } else if (relativeEnd != -1) {
                start.targets.add(parent.parent.horizontalRun.end);
                parent.parent.horizontalRun.end.dependents.add(start);
                start.offset = -relativeEnd;
            } else {
                // With neither offset set, the anchor is flagged fixed and tied to the parent's
                // end edge, whose position apply scales by relativePercent.
                start.fixed = true;
                start.targets.add(parent.parent.horizontalRun.end);
                parent.parent.horizontalRun.end.dependents.add(start);
            }
            // The guideline's own run start and end follow this anchor, so resolving it reaches
            // both of them.
            connectToAnchor(parent.horizontalRun.start);
            connectToAnchor(parent.horizontalRun.end);
        } else {
            if (relativeBegin != -1) {
                start.targets.add(parent.parent.verticalRun.start);
                parent.parent.verticalRun.start.dependents.add(start);
                start.offset = relativeBegin;
            } else if (relativeEnd != -1) {
                start.targets.add(parent.parent.verticalRun.end);
                parent.parent.verticalRun.end.dependents.add(start);
                start.offset = -relativeEnd;
            } else {
                start.fixed = true;
                start.targets.add(parent.parent.verticalRun.end);
                parent.parent.verticalRun.end.dependents.add(start);
            }
            connectToAnchor(parent.verticalRun.start);
            connectToAnchor(parent.verticalRun.end);
        }
    }

    @Override
    public void resetSolver() {
        start.reset();
    }

    /**
     * Two-way link: target becomes a dependent of start, and start becomes a target of target.
     */
    public final void connectToAnchor(ResolutionAnchor target) {
        start.dependents.add(target);
        target.targets.add(start);
    }

    @Override
    public void setResolved() {
        // Orientation 1 writes the x coordinate, matching the horizontal run used in
        // applyConstraints.
        if (((Guideline) constraints).orientation == 1) {
            constraints.solvedX = start.position;
        } else {
            constraints.solvedY = start.position;
        }
    }
}
