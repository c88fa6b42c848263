/*
 * Constraint-solver widget for a guideline: a line with no thickness, placed by an offset from the
 * parent's start, an offset from its end, or a fraction of the end. Orientation picks a single
 * anchor (top for 0, left for 1) that fills every anchor slot. addToSolver turns the chosen offset
 * into solver equations, or pins a position set by setGuidePosition. updateFromSolver then reads
 * the solved position back into x or y and stretches the line across the parent.
 */
package max;

public class Guideline extends ConstraintWidget {
    /**
     * Each of the three position settings uses -1 for unset. addToSolver checks them in the order
     * begin, end, percent and uses the first one that is set.
     */
    public float relativePercent = -1.0f;
    public int relativeBegin = -1;
    public int relativeEnd = -1;
    public ConstraintAnchor anchor = this.top;
    public int orientation = 0;
    /**
     * Set by setGuidePosition and cleared once addToSolver has used the fixed position.
     */
    public boolean resolved;

    public Guideline() {
        // Clears the inherited anchor list and points every anchorArray slot at the one anchor, so
        // any side lookup through the array lands on it.
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int length = this.anchorArray.length;
        for (int i = 0; i < length; i++) {
            this.anchorArray[i] = this.anchor;
        }
    }

    @Override
    public boolean isResolvedHorizontally() {
        return this.resolved;
    }

    @Override
    public boolean isResolvedVertically() {
        return this.resolved;
    }

    @Override
    public void updateFromSolver(LinearSystem linearSystem, boolean optimize) {
        // Orientation 1 makes a vertical line: a solved position of 120 gives x 120, y 0, width 0
        // and the parent's height. Any other orientation gives a horizontal line at y. Without a
        // parent nothing is updated.
        if (this.parent != null) {
            int position = linearSystem.getAnchorValue(this.anchor);
            if (this.orientation == 1) {
                this.x = position;
                this.y = 0;
                setHeight(this.parent.getHeight());
                setWidth(0);
                return;
            }
            this.x = 0;
            this.y = position;
            setWidth(this.parent.getWidth());
            setHeight(0);
        }
    }

    @Override
    public boolean isReferenceWidget() {
        return true;
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.AnchorType anchorType) {
        // Only the anchor on the side matching the orientation is exposed.
        switch (anchorType) {
            case LEFT:
            case RIGHT:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            case TOP:
            case BOTTOM:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            default:
                return null;
        }
    }

    public void setGuidePosition(int position) {
        ConstraintAnchor constraintAnchor = this.anchor;
        // Fixes the anchor's final value and marks the guideline resolved, so the next addToSolver
        // pins this position instead of using the offsets.
        constraintAnchor.finalValue = position;
        constraintAnchor.hasFinalValue = true;
        this.resolved = true;
    }

    public void setOrientation(int orientation) {
        // A call with the current orientation returns early. Otherwise the anchor switches to left
        // (1) or top (anything else), and the anchor list and array are rebuilt as in the
        // constructor.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.anchors.clear();
            if (this.orientation == 1) {
                this.anchor = this.left;
            } else {
                this.anchor = this.top;
            }
            this.anchors.add(this.anchor);
            int length = this.anchorArray.length;
            for (int i = 0; i < length; i++) {
                this.anchorArray[i] = this.anchor;
            }
        }
    }

    @Override
    public void addToSolver(LinearSystem linearSystem, boolean optimize) {
        boolean parentWraps;
        ConstraintWidget constraintWidget = this.parent;
        if (constraintWidget != null) {
            // Start and end default to the parent's left and right and are replaced by top and
            // bottom for orientation 0. parentWraps is true when the parent's dimension behavior
            // on the same axis equals 2, and only then are the keep-inside inequalities added.
            ConstraintAnchor begin = ((WidgetContainer) constraintWidget).getAnchor(ConstraintAnchor.AnchorType.LEFT);
            ConstraintAnchor end = ((WidgetContainer) this.parent).getAnchor(ConstraintAnchor.AnchorType.RIGHT);
            ConstraintWidget constraintWidget2 = this.parent;
            boolean wraps = true;
            if (constraintWidget2 != null && constraintWidget2.dimensionBehaviors[0] == 2) {
                parentWraps = true;
            } else {
                parentWraps = false;
            }
            if (this.orientation == 0) {
                begin = ((WidgetContainer) this.parent).getAnchor(ConstraintAnchor.AnchorType.TOP);
                end = ((WidgetContainer) this.parent).getAnchor(ConstraintAnchor.AnchorType.BOTTOM);
                ConstraintWidget constraintWidget3 = this.parent;
                if (constraintWidget3 == null || constraintWidget3.dimensionBehaviors[1] != 2) {
                    wraps = false;
                }
                parentWraps = wraps;
            }
            if (!this.resolved || !this.anchor.hasFinalValue) {
                if (this.relativeBegin != -1) {
                    SolverVariable guide = linearSystem.createVariable(this.anchor);
                    // Strength-8 equality guide = begin + relativeBegin, so relativeBegin 40 with
                    // begin at 0 puts the guide at 40. With a wrapping parent, end >= guide at
                    // strength 5 keeps the guide inside.
                    linearSystem.addEquality(guide, linearSystem.createVariable(begin), this.relativeBegin, 8);
                    if (parentWraps) {
                        linearSystem.addGreaterThan(linearSystem.createVariable(end), guide, 0, 5);
                    }
                } else if (this.relativeEnd != -1) {
                    SolverVariable guide = linearSystem.createVariable(this.anchor);
                    SolverVariable endVariable = linearSystem.createVariable(end);
                    // The offset is negated, giving guide = end - relativeEnd, so relativeEnd 30
                    // with end at 300 gives 270. A wrapping parent also gets begin <= guide <=
                    // end.
                    linearSystem.addEquality(guide, endVariable, -this.relativeEnd, 8);
                    if (parentWraps) {
                        linearSystem.addGreaterThan(guide, linearSystem.createVariable(begin), 0, 5);
                        linearSystem.addGreaterThan(endVariable, guide, 0, 5);
                    }
                } else if (this.relativePercent != -1.0f) {
                    SolverVariable guide = linearSystem.createVariable(this.anchor);
                    SolverVariable endVariable = linearSystem.createVariable(end);
                    float percent = this.relativePercent;
                    ArrayRow row = linearSystem.createRow();
                    // The row carries -1 for the guide, the percent for end and no constant, tying
                    // the guide to percent times end's value alone: percent 0.25 with end at 400
                    // gives 100.
                    row.variables.put(guide, -1.0f);
                    row.variables.put(endVariable, percent);
                    linearSystem.addRow(row);
                }
            } else {
                // Position already fixed: pin the variable and only keep it inside the parent.
                SolverVariable guide = linearSystem.createVariable(this.anchor);
                // The fixed value takes the place of the equality. The wrap inequalities match the
                // relative cases, and a percent-based guideline gets none.
                linearSystem.setFixedValue(guide, this.anchor.getFinalValue());
                if (this.relativeBegin != -1) {
                    if (parentWraps) {
                        linearSystem.addGreaterThan(linearSystem.createVariable(end), guide, 0, 5);
                    }
                } else if (this.relativeEnd != -1 && parentWraps) {
                    SolverVariable endVariable = linearSystem.createVariable(end);
                    linearSystem.addGreaterThan(guide, linearSystem.createVariable(begin), 0, 5);
                    linearSystem.addGreaterThan(endVariable, guide, 0, 5);
                }
                // Clearing resolved makes the next addToSolver fall back to the offsets unless
                // setGuidePosition is called again; isResolvedHorizontally and
                // isResolvedVertically report false from here on.
                this.resolved = false;
            }
        }
    }
}
