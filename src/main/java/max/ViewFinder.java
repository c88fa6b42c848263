/*
 * Draws a scanning overlay over the view. onSizeChanged works out a centred square, framingRect,
 * from the view size. onDraw shades the four bands around that square with translucent black and
 * strokes its outline. framingRect is null until the first size change, and nothing is drawn
 * before then; getFramingRect returns the same rectangle.
 */
package max;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Darkens the preview outside a centred square and outlines the square. Codes are read only
 * inside it.
 */
public class ViewFinder extends View {
    public Rect framingRect;
    public final Paint maskPaint = new Paint();
    public final Paint borderPaint = new Paint();

    public ViewFinder(Context context) {
        super(context);
        maskPaint.setColor(Color.argb(96, 0, 0, 0));
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp turned into pixels, for example 12 px at density 3.
        borderPaint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A square of 5/8 of the shorter side, centred.
        int side = Math.min(w, h) * 5 / 8;
        // For a 1080x1920 view the side is 1080*5/8 = 675, so left = 202 and top = 622.
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        framingRect = new Rect(left, top, left + side, top + side);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect rect = framingRect;
        if (rect == null) {
            return;
        }
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // The top and bottom bands span the full width, and the side bands cover only the square's
        // height, so no part of the mask is drawn twice.
        canvas.drawRect(0, 0, w, rect.top, maskPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, maskPaint);
        canvas.drawRect(rect.right, rect.top, w, rect.bottom, maskPaint);
        canvas.drawRect(0, rect.bottom, w, h, maskPaint);
        canvas.drawRect(rect, borderPaint);
    }
}
