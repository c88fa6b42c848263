/*
 * Assigns fixed values for a widget in a LinearSystem along each axis when the root's and the
 * widget's T entries meet the conditions. It also records a start and an extent that never drop
 * below the widget's minimum. A separate helper tests bit masks.
 */
package max;

public class WidgetSolver {
    public static boolean[] flags = new boolean[3];

    public static void resolveDimensions(final ConstraintWidget2 root,
                                         final LinearSystem linearSystem,
                                         final ConstraintWidget widget) {
        // Both are reset first; each is set to 2 only by the axis branch that runs.
        widget.n = -1;
        widget.o = -1;

        // Horizontal: fix the widget's left and right edges within the root
        if (root.T[0] != 2 &&
                widget.T[0] == 4) {
            int left = widget.I.g;
            int right = root.r() - widget.K.g;
            widget.I.i = linearSystem.l(widget.I);
            widget.K.i = linearSystem.l(widget.K);
            linearSystem.e(widget.I.i, left);
            linearSystem.e(widget.K.i, right);
            widget.n = 2;
            widget.Z = left;
            // Example: I.g 10, root.r() 300 and K.g 20 give Z 10 and V 270, raised to c0 if c0 is
            // larger.
            widget.V = right - left;
            if (widget.V < widget.c0) {
                widget.V = widget.c0;
            }
        }

        // Vertical: fix the widget's top and bottom edges within the root
        if (root.T[1] != 2 &&
                widget.T[1] == 4) {
            int top = widget.J.g;
            int bottom = root.l() - widget.L.g;
            widget.J.i = linearSystem.l(widget.J);
            widget.L.i = linearSystem.l(widget.L);
            linearSystem.e(widget.J.i, top);
            linearSystem.e(widget.L.i, bottom);
            // An extra variable for M is fixed at top plus b0 only when b0 is positive or h0 is 8.
            if (widget.b0 > 0 || widget.h0 == 8) {
                widget.M.i = linearSystem.l(widget.M);
                linearSystem.e(widget.M.i, top + widget.b0);
            }
            widget.o = 2;
            widget.a0 = top;
            widget.W = bottom - top;
            if (widget.W < widget.d0) {
                widget.W = widget.d0;
            }
        }
    }

    public static final boolean hasBits(int bits, int mask) {
        // True only if every mask bit is set: bits 0b1011 with mask 0b0011 is true, and with mask
        // 0b0100 is false. A zero mask is always true.
        return (bits & mask) == mask;
    }
}
