/*
 * Builds an outline Path for a rectangle from a Material ShapeAppearanceModel. Each corner
 * treatment draws into edges[i] in its own local frame, and edgeMatrices[i] rotates and moves that
 * drawing onto the matching rectangle corner. The model's edge treatments then join one corner to
 * the next, placed by cornerMatrices. Edges that overlap a corner are drawn as a separate subpath
 * and merged by union at the end. Every scratch path, point and matrix is an instance field reused
 * by each call, so one instance must not build two outlines at once.
 */
package max;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;
import com.google.android.material.shape.ShapeAppearanceModel;

public class RoundedCornerPath
{
    /**
     * edges[i] holds corner i's shape: index 0 top-right, 1 bottom-right, 2 bottom-left, 3
     * top-left.
     */
    public final ShapePath[] edges;
    
    /**
     * Maps edges[i] from its local frame onto the rectangle corner.
     */
    public final Matrix[] edgeMatrices;
    
    /**
     * cornerMatrices[i] places the edge segment that starts where corner i ends and runs toward
     * corner i+1.
     */
    public final Matrix[] cornerMatrices;
    
    public final PointF tempPoint;
    
    /**
     * Collects edge segments that overlap a corner; it is merged into the output by union after
     * the main outline is closed.
     */
    public final Path edgePath;
    
    /**
     * Holds the plain rectangle of the current bounds.
     */
    public final Path shapePath;
    
    public final ShapePath tempEdge;
    
    /**
     * Scratch coordinate pairs for mapPoints; their contents are only valid right after each
     * mapping.
     */
    public final float[] tempPointsA;
    
    public final float[] tempPointsB;
    
    public final Path tempPath;
    
    public final Path boundsPath;
    
    /**
     * When false, every edge segment goes straight into the output and no intersection tests are
     * made.
     */
    public boolean clipEnabled;
    
    public RoundedCornerPath() {
        this.edges = new ShapePath[4];
        this.edgeMatrices = new Matrix[4];
        this.cornerMatrices = new Matrix[4];
        this.tempPoint = new PointF();
        this.edgePath = new Path();
        this.shapePath = new Path();
        this.tempEdge = new ShapePath();
        this.tempPointsA = new float[2];
        this.tempPointsB = new float[2];
        this.tempPath = new Path();
        this.boundsPath = new Path();
        this.clipEnabled = true;
        for (int i = 0; i < 4; ++i) {
            this.edges[i] = new ShapePath();
            this.edgeMatrices[i] = new Matrix();
            this.cornerMatrices[i] = new Matrix();
        }
    }
    
    /**
     * The output path is rewound first and then filled. n is the interpolation value passed to
     * each corner and edge treatment, and edgeListener may be null.
     */
    public void buildPath(final ShapeAppearanceModel shapeAppearanceModel, final float n, final RectF rectF, final EdgeListener edgeListener, final Path path) {
        path.rewind();
        this.edgePath.rewind();
        this.shapePath.rewind();
        this.shapePath.addRect(rectF, Path.Direction.CW);
        // All four corners are placed before anything is drawn, because each edge needs the start
        // point of the next corner, and the last edge wraps around to corner 0.
        for (int i = 0; i < 4; ++i) {
            CornerSize cornerSize;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        cornerSize = shapeAppearanceModel.getTopRightCornerSize();
                    }
                    else {
                        cornerSize = shapeAppearanceModel.getTopLeftCornerSize();
                    }
                }
                else {
                    cornerSize = shapeAppearanceModel.getBottomLeftCornerSize();
                }
            }
            else {
                cornerSize = shapeAppearanceModel.getBottomRightCornerSize();
            }
            final CornerSize size = cornerSize;
            CornerTreatment cornerTreatment;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        cornerTreatment = shapeAppearanceModel.getTopRightCorner();
                    }
                    else {
                        cornerTreatment = shapeAppearanceModel.getTopLeftCorner();
                    }
                }
                else {
                    cornerTreatment = shapeAppearanceModel.getBottomLeftCorner();
                }
            }
            else {
                cornerTreatment = shapeAppearanceModel.getBottomRightCorner();
            }
            // Each corner is drawn with a 90° sweep, and its CornerSize is resolved against rectF,
            // so relative sizes follow the bounds.
            cornerTreatment.getCornerPath(this.edges[i], 90.0f, n, size.getCornerSize(rectF));
            // The rotation is (i+1)*90: 90° for top-right, 180° for bottom-right, 270° for
            // bottom-left and 360° for top-left.
            final float n2 = (i + 1) * 90;
            this.edgeMatrices[i].reset();
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        this.tempPoint.set(rectF.right, rectF.top);
                    }
                    else {
                        this.tempPoint.set(rectF.left, rectF.top);
                    }
                }
                else {
                    this.tempPoint.set(rectF.left, rectF.bottom);
                }
            }
            else {
                this.tempPoint.set(rectF.right, rectF.bottom);
            }
            // setTranslate followed by preRotate rotates the local points first and then moves
            // them to the corner point.
            this.edgeMatrices[i].setTranslate(this.tempPoint.x, this.tempPoint.y);
            this.edgeMatrices[i].preRotate(n2);
            final float[] tempPointsA = this.tempPointsA;
            final ShapePath[] edges = this.edges;
            // The mapped end of corner i becomes the origin of cornerMatrices[i], so the edge
            // begins exactly where the corner ends, with the same rotation.
            tempPointsA[0] = edges[i].endX;
            tempPointsA[1] = edges[i].endY;
            this.edgeMatrices[i].mapPoints(tempPointsA);
            this.cornerMatrices[i].reset();
            final Matrix matrix = this.cornerMatrices[i];
            final float[] tempPointsA2 = this.tempPointsA;
            matrix.setTranslate(tempPointsA2[0], tempPointsA2[1]);
            this.cornerMatrices[i].preRotate(n2);
        }
        // For each corner: a line (or moveTo for the first) to its mapped start, then the corner
        // itself, then the edge toward the next corner.
        for (int j = 0; j < 4; ++j) {
            final float[] tempPointsA3 = this.tempPointsA;
            final ShapePath[] edges2 = this.edges;
            tempPointsA3[0] = edges2[j].startX;
            tempPointsA3[1] = edges2[j].startY;
            this.edgeMatrices[j].mapPoints(tempPointsA3);
            if (j == 0) {
                final float[] tempPointsA4 = this.tempPointsA;
                path.moveTo(tempPointsA4[0], tempPointsA4[1]);
            }
            else {
                final float[] tempPointsA5 = this.tempPointsA;
                path.lineTo(tempPointsA5[0], tempPointsA5[1]);
            }
            this.edges[j].applyToPath(this.edgeMatrices[j], path);
            if (edgeListener != null) {
                edgeListener.onEdgePathAdded(this.edges[j], this.edgeMatrices[j], j);
            }
            // The index wraps, so for j=3 (top-left) the next corner is 0 (top-right), and the
            // edge drawn is the top edge.
            final int n3 = (j + 1) % 4;
            final float[] tempPointsA6 = this.tempPointsA;
            final ShapePath[] edges3 = this.edges;
            tempPointsA6[0] = edges3[j].endX;
            tempPointsA6[1] = edges3[j].endY;
            this.edgeMatrices[j].mapPoints(tempPointsA6);
            final float[] tempPointsB = this.tempPointsB;
            final ShapePath[] edges4 = this.edges;
            tempPointsB[0] = edges4[n3].startX;
            tempPointsB[1] = edges4[n3].startY;
            this.edgeMatrices[n3].mapPoints(tempPointsB);
            final float[] tempPointsA7 = this.tempPointsA;
            final float n4 = tempPointsA7[0];
            final float[] tempPointsB2 = this.tempPointsB;
            // The edge length is the distance from corner j's end to the next corner's start, less
            // 0.001 and never below 0. Ends 80 apart give 79.999, and overlapping corners give 0.
            final float max = Math.max((float)Math.hypot(n4 - tempPointsB2[0], tempPointsA7[1] - tempPointsB2[1]) - 0.001f, 0.0f);
            final float[] tempPointsA8 = this.tempPointsA;
            final ShapePath[] edges5 = this.edges;
            tempPointsA8[0] = edges5[j].endX;
            tempPointsA8[1] = edges5[j].endY;
            this.edgeMatrices[j].mapPoints(tempPointsA8);
            float abs;
            // The distance from the edge's start to the middle of its side, measured along that
            // side. For the right edge (j=0) it is vertical: with top 0, height 100 and a corner
            // ending at y=10, the result is 40.
            if (j != 1 && j != 3) {
                abs = Math.abs(rectF.centerY() - this.tempPointsA[1]);
            }
            else {
                abs = Math.abs(rectF.centerX() - this.tempPointsA[0]);
            }
            // tempEdge is reset to the origin before each edge, so segments from earlier edges
            // never build up in it.
            this.tempEdge.reset(0.0f, 0.0f, 270.0f, 0.0f);
            (j != 1 ? j != 2 ? j != 3 ? shapeAppearanceModel.getRightEdge() : shapeAppearanceModel.getTopEdge() : shapeAppearanceModel.getLeftEdge() : shapeAppearanceModel.getBottomEdge()).getEdgePath(max, abs, n, this.tempEdge);
            this.tempPath.reset();
            this.tempEdge.applyToPath(this.cornerMatrices[j], this.tempPath);
            // A segment is tested against corner j and, only if that test fails, against the next
            // corner. edgeIntersects narrows tempPath to the intersection in place. An overlapping
            // edge is drawn into edgePath as its own subpath; otherwise it continues the main
            // outline.
            if (this.clipEnabled && (this.edgeIntersects(this.tempPath, j) || this.edgeIntersects(this.tempPath, n3))) {
                this.tempPath.op(this.tempPath, this.shapePath, Path.Op.DIFFERENCE);
                final float[] tempPointsA9 = this.tempPointsA;
                final ShapePath tempEdge = this.tempEdge;
                tempPointsA9[0] = tempEdge.startX;
                tempPointsA9[1] = tempEdge.startY;
                this.cornerMatrices[j].mapPoints(tempPointsA9);
                final Path edgePath = this.edgePath;
                final float[] tempPointsA10 = this.tempPointsA;
                edgePath.moveTo(tempPointsA10[0], tempPointsA10[1]);
                this.tempEdge.applyToPath(this.cornerMatrices[j], this.edgePath);
            }
            else {
                this.tempEdge.applyToPath(this.cornerMatrices[j], path);
            }
            // The listener is told about every edge segment, whichever path it was drawn into.
            if (edgeListener != null) {
                edgeListener.onCornerPathAdded(this.tempEdge, this.cornerMatrices[j], j);
            }
        }
        // edgePath is only non-empty when some edge overlapped a corner, so the union is skipped
        // in the common case.
        path.close();
        this.edgePath.close();
        if (!this.edgePath.isEmpty()) {
            path.op(this.edgePath, Path.Op.UNION);
        }
    }
    
    /**
     * Draws corner i into boundsPath, intersects path with it in place, and reports whether
     * anything remains.
     */
    public final boolean edgeIntersects(final Path path, int i) {
        this.boundsPath.reset();
        this.edges[i].applyToPath(this.edgeMatrices[i], this.boundsPath);
        final RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        this.boundsPath.computeBounds(rectF, true);
        path.op(this.boundsPath, Path.Op.INTERSECT);
        path.computeBounds(rectF, true);
        // RectF.isEmpty is true when the width or height is zero or less, so an intersection that
        // is only a line, with zero height, counts as no overlap.
        if (!rectF.isEmpty() || (rectF.width() > 1.0f && rectF.height() > 1.0f)) {
            i = 1;
        }
        else {
            i = 0;
        }
        return i != 0;
    }
    
    /**
     * Receives each placed corner and edge segment with its matrix and index, as buildPath emits
     * them.
     */
    public interface EdgeListener
    {
        void onCornerPathAdded(final ShapePath p0, final Matrix p1, final int p2);
        
        void onEdgePathAdded(final ShapePath p0, final Matrix p1, final int p2);
    }
    
    public static class Defaults
    {
        /**
         * A shared instance. Because its scratch state is per instance, callers that share it must
         * not build outlines concurrently.
         */
        public static final RoundedCornerPath INSTANCE;
        
        static {
            INSTANCE = new RoundedCornerPath();
        }
    }
}
