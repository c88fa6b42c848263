/*
 * Resolves the position of a constraint-layout Barrier from the anchors of the widgets it
 * references. applyConstraints runs first: it chooses the side by barrierType and links each
 * included widget's anchor on that side into start.dependencies. It also makes the barrier's own
 * two anchors on that axis depend on start. resolveBarrier then turns those dependency values into
 * one position, and setResolved copies that position back onto the widget's horizontal or vertical
 * resolved field.
 */
package max;

import androidx.constraintlayout.widget.Barrier;

public class BarrierRun extends ConstraintWidgetBase {
    public BarrierRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    @Override // max.ConstraintWidgetBase
    public void resolveBarrier(Solver solver) {
        Barrier barrier = (Barrier) this.constraints;
        int barrierType = barrier.barrierType;
        int max = 0;
        // min starts at -1 as a "nothing seen yet" marker and max at 0; with no dependencies a
        // left or top barrier resolves to margin - 1 and a right or bottom one to margin.
        int min = -1;
        for (ResolutionAnchor anchor : this.start.dependencies) {
            int value = anchor.value;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        // Left and top barriers sit on the smallest dependency, right and bottom on the largest
        if (barrierType != 0 && barrierType != 2) {
            // Example: dependency values 40, 10 and 25 with margin 8 give min 10 and max 40, so
            // type 1 resolves to 48 while type 0 would resolve to 18.
            this.start.resolve(max + barrier.margin);
        } else {
            this.start.resolve(min + barrier.margin);
        }
    }

    @Override // max.ConstraintWidgetBase
    public void applyConstraints() {
        ConstraintWidget constraintWidget = this.constraints;
        if (constraintWidget instanceof Barrier) {
            this.start.resolved = true;
            int barrierType = ((Barrier) constraintWidget).barrierType;
            boolean allowsGone = ((Barrier) constraintWidget).allowsGone;
            if (barrierType == 0) {
                this.start.type = ResolutionAnchor.Type.LEFT;
                for (int i = 0; i < ((Barrier) this.constraints).widgetCount; i++) {
                    ConstraintWidget widget = ((Barrier) this.constraints).widgets[i];
                    // Widgets whose visibility is 8 (gone) are skipped unless allowsGone is set,
                    // so they cannot move the barrier.
                    if (allowsGone || widget.visibility != 8) {
                        ResolutionAnchor anchor = widget.horizontalAnchors.start;
                        // The link is kept on both sides: resolveBarrier reads start.dependencies,
                        // and the widget anchor's dependents list lets it notify the barrier.
                        anchor.dependents.add(this.start);
                        this.start.dependencies.add(anchor);
                    }
                }
                connect(this.constraints.horizontalAnchors.start);
                connect(this.constraints.horizontalAnchors.end);
            } else if (barrierType == 1) {
                this.start.type = ResolutionAnchor.Type.RIGHT;
                for (int i = 0; i < ((Barrier) this.constraints).widgetCount; i++) {
                    ConstraintWidget widget = ((Barrier) this.constraints).widgets[i];
                    if (allowsGone || widget.visibility != 8) {
                        ResolutionAnchor anchor = widget.horizontalAnchors.end;
                        anchor.dependents.add(this.start);
                        this.start.dependencies.add(anchor);
                    }
                }
                connect(this.constraints.horizontalAnchors.start);
                connect(this.constraints.horizontalAnchors.end);
            } else if (barrierType == 2) {
                this.start.type = ResolutionAnchor.Type.TOP;
                for (int i = 0; i < ((Barrier) this.constraints).widgetCount; i++) {
                    ConstraintWidget widget = ((Barrier) this.constraints).widgets[i];
                    if (allowsGone || widget.visibility != 8) {
                        ResolutionAnchor anchor = widget.verticalAnchors.start;
                        anchor.dependents.add(this.start);
                        this.start.dependencies.add(anchor);
                    }
                }
                connect(this.constraints.verticalAnchors.start);
                connect(this.constraints.verticalAnchors.end);
            } else if (barrierType == 3) {
                this.start.type = ResolutionAnchor.Type.BOTTOM;
                for (int i = 0; i < ((Barrier) this.constraints).widgetCount; i++) {
                    ConstraintWidget widget = ((Barrier) this.constraints).widgets[i];
                    if (allowsGone || widget.visibility != 8) {
                        ResolutionAnchor anchor = widget.verticalAnchors.end;
                        anchor.dependents.add(this.start);
                        this.start.dependencies.add(anchor);
                    }
                }
                connect(this.constraints.verticalAnchors.start);
                connect(this.constraints.verticalAnchors.end);
            }
        }
    }

    @Override // max.ConstraintWidgetBase
    public void setResolved() {
        ConstraintWidget constraintWidget = this.constraints;
        if (constraintWidget instanceof Barrier) {
            int i = ((Barrier) constraintWidget).barrierType;
            if (i == 0 || i == 1) {
                this.constraints.horizontalResolved = this.start.value;
            } else {
                this.constraints.verticalResolved = this.start.value;
            }
        }
    }

    @Override // max.ConstraintWidgetBase
    public void resetSolver() {
        // Drops the parent link and clears the start anchor's solved state so the next layout pass
        // starts over.
        this.parent = null;
        this.start.reset();
    }

    /**
     * Adds a two-way edge in which the given anchor depends on start, so it can only be resolved
     * after the barrier's position is known.
     */
    public final void connect(ResolutionAnchor resolutionAnchor) {
        this.start.dependents.add(resolutionAnchor);
        resolutionAnchor.dependencies.add(this.start);
    }

    @Override // max.ConstraintWidgetBase
    public boolean isDimensionFixed() {
        return false;
    }
}
