/*
 * Base for one axis of a widget in a dependency-graph layout solver. Each instance owns a start
 * and an end ResolutionAnchor plus a DimensionDependency that holds its size. Subclasses wire
 * anchors in applyConstraints, clear them in resetSolver and publish results in setResolved. The
 * helpers here link anchors by adding a target on one side and a dependent on the other. They also
 * map constraint anchors to run anchors and clamp sizes to the widget's min and max, while
 * resolveDimension turns two resolved target positions into a size and a start offset.
 */
package max;

public abstract class ConstraintWidgetBase implements SolverContext {
    public ConstraintWidget constraints;
    public ConstraintWidgetContainer parent;
    /**
     * dimensionBehaviour and matchConstraint choose the sizing rule in resolveDimension. Only
     * dimensionBehaviour 3 computes a size there, and matchConstraint then picks among modes 0 to
     * 3.
     */
    public int dimensionBehaviour;
    public int matchConstraint;
    public DimensionDependency resolvedDimension = new DimensionDependency(this);
    public int margin = 0;
    public boolean resolved = false;
    public ResolutionAnchor start = new ResolutionAnchor(this);
    public ResolutionAnchor end = new ResolutionAnchor(this);
    public int priority = 1;


    public ConstraintWidgetBase(ConstraintWidget constraints) {
        this.constraints = constraints;
    }

    /**
     * Plain offset link: from follows to at a fixed margin, and to records from as a dependent so
     * that resolving to can reach it.
     */
    public final void connectWithMargin(ResolutionAnchor from, ResolutionAnchor to, int margin) {
        from.targets.add(to);
        from.offset = margin;
        to.dependents.add(from);
    }

    /**
     * from lists both to and this run's own resolvedDimension as targets, while node, stored as
     * from.dependency, is the one that records from as a dependent.
     */
    public final void connectWithStrength(ResolutionAnchor from, ResolutionAnchor to, int strength, DimensionDependency node) {
        from.targets.add(to);
        from.targets.add(resolvedDimension);

        from.strength = strength;
        from.dependency = node;
        to.dependents.add(from);
        node.dependents.add(from);
    }

    @Override
    public void apply(SolverContext solver) {}

    public abstract boolean isDimensionFixed();

    public abstract void applyConstraints();

    public abstract void setResolved();

    public abstract void resetSolver();

    /**
     * Raises the size to the min, then lowers it to the max only when the max is positive, so a
     * max of 0 or less means no upper bound. Orientation 0 uses width bounds and any other value
     * uses height bounds. With size 50, min 100 and max 80 the result is min(100, 80) = 80, so the
     * max wins over the min.
     */
    public final int clampSize(int size, int orientation) {
        int clampedSize = size;
        if (orientation == 0) {
            int minWidth = constraints.mMinWidth;
            int maxWidth = constraints.mMaxWidth;

            clampedSize = Math.max(minWidth, clampedSize);
            if (maxWidth > 0) {
                clampedSize = Math.min(clampedSize, maxWidth);
            }

            if (clampedSize != size) {
                size = clampedSize;
            }
        } else {
            int minHeight = constraints.mMinHeight;
            int maxHeight = constraints.mMaxHeight;

            clampedSize = Math.max(minHeight, clampedSize);
            if (maxHeight > 0) {
                clampedSize = Math.min(clampedSize, maxHeight);
            }

            if (clampedSize != size) {
                size = clampedSize;
            }
        }
        return size;
    }

    /**
     * Maps the target of a constraint anchor to a run anchor on the widget it points at. Ordinals
     * 1 and 3 pick the horizontal run's start and end, 2 and 4 the vertical run's, and 5 the
     * vertical baseline. No target, or any other ordinal, gives null.
     */
    public final ResolutionAnchor getTargetAnchor(ConstraintAnchor constraintAnchor) {
        ConstraintAnchor target = constraintAnchor.target;
        ResolutionAnchor targetAnchor = null;
        if (target == null) {
            return null;
        }
        ConstraintWidget targetOwner = target.owner;

        switch (target.type.ordinal()) {
            case 1:
                targetAnchor = targetOwner.horizontalRun.start;
                break;
            case 2:
                targetAnchor = targetOwner.verticalRun.start;
                break;
            case 3:
                targetAnchor = targetOwner.horizontalRun.end;
                break;
            case 4:
                targetAnchor = targetOwner.verticalRun.end;
                break;
            case 5:
                targetAnchor = targetOwner.verticalRun.baseline;
        }
        return targetAnchor;
    }

    /**
     * Same mapping, but the run is chosen by orientation (0 horizontal, otherwise vertical).
     * Ordinals 1 and 2 both map to start and 3 and 4 to end, while every other ordinal yields
     * null.
     */
    public final ResolutionAnchor getTargetOrientedAnchor(ConstraintAnchor constraintAnchor, int orientation) {
        ConstraintAnchor target = constraintAnchor.target;
        ResolutionAnchor targetAnchor = null;
        if (target == null) {
            return null;
        }
        ConstraintWidget targetOwner = target.owner;

        ConstraintWidgetBase targetConstraintWidgetBase;
        if (orientation == 0) {
            targetConstraintWidgetBase = targetOwner.horizontalRun;
        } else {
            targetConstraintWidgetBase = targetOwner.verticalRun;
        }

        switch (target.type.ordinal()) {
            case 1:
            case 2:
                targetAnchor = targetConstraintWidgetBase.start;
                break;
            case 3:
            case 4:
                targetAnchor = targetConstraintWidgetBase.end;
                break;
        }
        return targetAnchor;
    }

    /**
     * Reports 0 until the size has been resolved.
     */
    public long getSolverSize() {
        return resolvedDimension.resolved ? resolvedDimension.position : 0;
    }

    /**
     * Computes this run's size and then its start and end positions from two constraint anchors.
     * Both anchors must have targets, and nothing happens until both target anchors are resolved.
     */
    public void resolveDimension(ConstraintAnchor left, ConstraintAnchor right, int orientation) {
        ResolutionAnchor start = getTargetAnchor(left);
        ResolutionAnchor end = getTargetAnchor(right);


        if (start.resolved && end.resolved) {
            // Margins move inward from each target: targets at 0 and 300 with margins 10 and 20
            // give 10 and 280, so distance is 270.
            int startPosition = start.position + left.getMargin();
            int endPosition = end.position - right.getMargin();
            int distance = endPosition - startPosition;

            // Only dimensionBehaviour 3 derives a size here, and a size already resolved is kept;
            // with any other behaviour the method goes on only if the size is already resolved.
            if (!resolvedDimension.resolved && dimensionBehaviour == 3) {
                switch (matchConstraint) {
                    // Mode 0 fills the gap between the margins, clamped: a distance of 270 with a
                    // max width of 200 gives 200.
                    case 0: {
                        resolvedDimension.resolve(clampSize(distance, orientation));
                    }
                    break;
                    // Ratio mode gives up when both axes are ratio-bound, because neither axis
                    // could then be derived from the other.
                    case 3: {
                        DimensionDependency other;
                        int destHeight;

                        if (constraints.horizontalRun.dimensionBehaviour == 3
                                && constraints.horizontalRun.matchConstraint == 3
                                && constraints.verticalRun.dimensionBehaviour == 3
                                && constraints.verticalRun.matchConstraint == 3) {
                            break;
                        }

                        if (orientation == 0) {
                            other = constraints.verticalRun.resolvedDimension;
                        } else {
                            other = constraints.horizontalRun.resolvedDimension;
                        }

                        // Waits for the other axis. Height is other / ratio and width is other ×
                        // ratio, both rounded: a width of 200 with ratio 2.0 gives a height of
                        // 100.
                        if (!other.resolved) {
                            break;
                        }
                        float ratio = constraints.dimensionRatio;
                        if (orientation == 1) {
                            destHeight = (int) ((other.position / ratio) + .5f);
                        } else {
                            destHeight = (int) ((ratio * other.position) + .5f);
                        }
                        resolvedDimension.resolve(destHeight);
                    }
                    break;
                    // Mode 1 takes the clamped wrap size but never more than the gap: a wrap of
                    // 400 in a gap of 270 gives 270.
                    case 1: {
                        int width = clampSize(resolvedDimension.wrapValue, orientation);
                        int wrapWidth = Math.min(width, distance);
                        resolvedDimension.resolve(wrapWidth);
                    }
                    break;
                    // Mode 2 sizes this run as a fraction of the parent's size on the same axis,
                    // using horizontalBias or verticalBias as the fraction: 1000 × 0.3 gives 300
                    // before clamping. With no parent, or an unresolved parent size, no size is
                    // set.
                    case 2: {
                        ConstraintWidget parent = constraints.parent;
                        if (parent != null) {
                            ConstraintWidgetBase otherDimension;
                            if (orientation == 0) {
                                otherDimension = parent.horizontalRun;
                            } else {
                                otherDimension = parent.verticalRun;
                            }

                            DimensionDependency res = otherDimension.resolvedDimension;
                            if (res.resolved) {
                                float ratio;
                                if (orientation == 0) {
                                    ratio = constraints.horizontalBias;
                                } else {
                                    ratio = constraints.verticalBias;
                                }

                                int destHeight = (int) ((res.position * ratio) + .5f);
                                destHeight = clampSize(destHeight, orientation);
                                resolvedDimension.resolve(destHeight);
                            }
                        }
                    }
                    break;
                }
            }
            if (!resolvedDimension.resolved) {
                return;
            }

            // A size that exactly fills the gap pins start and end to the margin-adjusted
            // positions.
            if (resolvedDimension.position == distance) {
                this.start.resolve(startPosition);
                this.end.resolve(endPosition);
            } else {
                float bias;

                if (orientation == 0) {
                    bias = constraints.horizontalChainBias;
                } else {
                    bias = constraints.verticalChainBias;
                }

                // When both sides target the same anchor, the margins are dropped and the widget
                // is centred on that anchor.
                if (start == end) {
                    startPosition = start.position;
                    endPosition = end.position;
                    bias = 0.5f;
                }

                // Leftover space goes before the widget in proportion to the bias. For a gap from
                // 10 to 280 with size 200 and bias 0.5, (270 − 200) × 0.5 + 10.5 = 45.5 truncates
                // to 45, and end becomes 245.
                int resolvedStartPosition = (int) ((endPosition - startPosition - resolvedDimension.position) * bias + (startPosition + 0.5f));
                this.start.resolve(resolvedStartPosition);
                this.end.resolve(this.start.position + resolvedDimension.position);
            }
        }
    }
}
