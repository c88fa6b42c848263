/*
 * Draws a vector shape, loaded from a raw resource, scaled to fit the drawable's bounds with its
 * aspect ratio kept. init reads style attributes, parses the shape once per resource id through a
 * shared cache, and sets the paint's style, cap, join and miter. layout builds a centered fill
 * path and, when a stroke width is set, a separate stroke path. draw paints the stroke path first,
 * then the fill path under drawMatrix. init must run before layout, because layout reads shape.
 */
package max;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.io.InputStream;

public class ShapeDrawable2 extends PathDrawable {

    public final Path fillPath = new Path();
    public final Path strokePath = new Path();
    public final Matrix matrix = new Matrix();
    public final float[] shapeSize = new float[2];
    /**
     * The value -1 means no shape resource, and init throws if it is still -1 after reading
     * attributes.
     */
    public int shapeResId = -1;
    /**
     * 1 selects FILL paint style. 0 or any other value selects STROKE, and 0 also makes layout
     * inset the stroke path.
     */
    public int fillType = 0;
    public int strokeCap = -1;
    public int strokeJoin = -1;
    public int strokeMiter = 0;

    public PathBounds shape;

    public ShapeDrawable2(int shapeResId) {
        this.shapeResId = shapeResId;
    }

    @Override
    public void layout(int rl, int rt, float rr, float rb, float start, float end, float top) {
        fillPath.reset();
        strokePath.reset();
        shapeSize[0] = shape.width;
        shapeSize[1] = shape.height;
        matrix.reset();
        // The uniform scale is the smaller of the two ratios, so the whole shape fits and the
        // leftover space is split evenly. For a 24x24 shape in rr=48, rb=96: scale=2, dx=0,
        // dy=round((96-48)*0.5)=24.
        final float scale = Math.min(rr / shapeSize[0], rb / shapeSize[1]);
        final float dx = Math.round((rr - scale * shapeSize[0]) * .5f);
        final float dy = Math.round((rb - scale * shapeSize[1]) * .5f);
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        shape.path.transform(matrix, fillPath);
        // The fill path is shifted by strokeWidth on both axes.
        fillPath.offset(strokeWidth, strokeWidth);

        if (strokeWidth > 0) {
            matrix.reset();
            float radius = 0;
            float w = width;
            float h = height;
            // For fillType 0 the box shrinks by strokeWidth and the origin moves by half of it, so
            // a stroke centered on the outline stays inside the bounds. For example, width 100 and
            // strokeWidth 10 give w=90 and radius=5.
            if (fillType == 0) {
                w -= strokeWidth;
                h -= strokeWidth;
                radius = strokeWidth * .5f;
            }
            final float scale1 = Math.min(w / shapeSize[0], h / shapeSize[1]);
            final float dx1 = Math.round(radius + (w - scale1 * shapeSize[0]) * .5f);
            final float dy1 = Math.round(radius + (h - scale1 * shapeSize[1]) * .5f);
            matrix.setScale(scale1, scale1);
            matrix.postTranslate(dx1, dy1);
            shape.path.transform(matrix, strokePath);
        }
        matrix.reset();
        // The fill path is mapped through the inverse of drawMatrix because draw concatenates
        // drawMatrix before drawing it. The two cancel, and the fill lands where layout placed it.
        drawMatrix.invert(matrix);
        fillPath.transform(matrix);
    }

    @Override
    public void draw(Canvas canvas, Paint fillPaint, Paint strokePaint) {
        // save and restore keep the concatenated drawMatrix from leaking into later drawing on
        // this canvas. The stroke path is drawn before the concat, so it is not transformed.
        canvas.save();
        canvas.drawPath(strokePath, strokePaint);
        canvas.concat(drawMatrix);
        canvas.drawPath(fillPath, fillPaint);
        canvas.restore();
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ShapeStyleable.ATTRS, defStyleAttr, 0);
            // The numeric indexes point into ShapeStyleable.ATTRS, and the current field values
            // act as defaults when an attribute is absent.
            shapeResId = a.getResourceId(7, shapeResId);
            fillType = a.getInt(3, fillType);
            strokeCap = a.getInt(9, strokeCap);
            strokeJoin = a.getInt(10, strokeJoin);
            strokeMiter = a.getDimensionPixelSize(11, strokeMiter);
            a.recycle();
        }

        if (shapeResId == -1) throw new RuntimeException("No resource is defined as shape");

        // The cache is keyed by resource id and shared by all instances, so a resource is read and
        // parsed only when it is not yet cached.
        PathBounds shape = ShapeCache.SHAPES.get(shapeResId);
        if (shape == null) {
            InputStream in = null;
            try {
                in = context.getResources().openRawResource(shapeResId);
                shape = ShapeParser.parse(in);
                ShapeCache.SHAPES.put(shapeResId, shape);
            } finally {
                // Errors while closing are swallowed, but an exception from opening or parsing
                // still propagates after the finally block runs.
                if (in != null) try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
        }
        this.shape = shape;

        switch (fillType) {
            case 1:
                paint.setStyle(Paint.Style.FILL);
                break;
            case 0:
            default:
                paint.setStyle(Paint.Style.STROKE);
                break;
        }

        // Unknown values (including the default -1) leave the paint's cap unchanged
        switch (strokeCap = strokeCap) {
            case 0:
                paint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case 1:
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 2:
                paint.setStrokeCap(Paint.Cap.SQUARE);
                break;
        }

        // Unknown values (including the default -1) leave the paint's join unchanged
        switch (strokeJoin = strokeJoin) {
            case 0:
                paint.setStrokeJoin(Paint.Join.BEVEL);
                break;
            case 1:
                paint.setStrokeJoin(Paint.Join.MITER);
                break;
            case 2:
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
        }

        strokeMiter = strokeMiter;
        // The miter is applied only when positive, so 0 leaves the paint's current miter.
        if (strokeMiter > 0) {
            paint.setStrokeMiter(strokeMiter);
        }
    }

    @Override
    public void reset() {
        // Only the built paths are cleared. The parsed shape and paint settings stay, and layout
        // rebuilds both paths.
        fillPath.reset();
        strokePath.reset();
    }
}
