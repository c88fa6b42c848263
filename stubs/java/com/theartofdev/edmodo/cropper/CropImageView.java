// Stand-in for the image cropper library: shows an image with a crop window the user moves (drag inside) and resizes (drag a corner).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    /** The outcome of a crop: the picked image, where the crop was written, and the rectangle in image pixels. */
    public static class CropResult {
        /**
         * The library's CropResult also carries the cropped bitmap, the crop points, the rotation
         * and any error.
         */
        private final Uri originalUri;
        private final Uri uri;
        private final Rect cropRect;

        CropResult(Uri originalUri, Uri uri, Rect cropRect) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.cropRect = cropRect;
        }

        public Uri getOriginalUri() { return originalUri; }
        public Uri getUri() { return uri; }
        public Rect getCropRect() { return cropRect; }
    }

    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private final Matrix matrix = new Matrix();
    private final RectF imageBounds = new RectF();
    private final RectF window = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private final float minSize;
    private Bitmap bitmap;
    private int aspectX = 1, aspectY = 1;
    private boolean fixAspectRatio;
    private int mode = NONE;
    private float lastX, lastY, anchorX, anchorY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 32 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFFFFFFFF);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        // No check for values of zero or less, and fixAspectRatio is left as it is; the library
        // throws IllegalArgumentException for such values and turns the fixed ratio on.
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        layoutImage();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the image into the view and puts the largest window of the aspect ratio at its centre. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageBounds);
        float w = imageBounds.width(), h = imageBounds.height();
        if (fixAspectRatio) {
            if (w * aspectY > h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        // The first window fills the image here; the library's default insets it by a tenth of the
        // image on each side.
        window.set(imageBounds.centerX() - w / 2, imageBounds.centerY() - h / 2,
                imageBounds.centerX() + w / 2, imageBounds.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, window.top, dimPaint);
        canvas.drawRect(imageBounds.left, window.bottom, imageBounds.right, imageBounds.bottom, dimPaint);
        canvas.drawRect(imageBounds.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, imageBounds.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                float[][] corners = {{window.left, window.top}, {window.right, window.top},
                        {window.left, window.bottom}, {window.right, window.bottom}};
                // Only the corners resize here; the library's overlay also resizes from an edge.
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i][0]) <= touchSlop && Math.abs(y - corners[i][1]) <= touchSlop) {
                        mode = RESIZE;
                        anchorX = corners[3 - i][0];
                        anchorY = corners[3 - i][1];
                    }
                }
                if (mode == NONE && window.contains(x, y)) {
                    mode = MOVE;
                }
                lastX = x;
                lastY = y;
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    float dx = Math.max(imageBounds.left - window.left, Math.min(imageBounds.right - window.right, x - lastX));
                    float dy = Math.max(imageBounds.top - window.top, Math.min(imageBounds.bottom - window.bottom, y - lastY));
                    window.offset(dx, dy);
                } else if (mode == RESIZE) {
                    resizeTo(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                mode = NONE;
                return true;
        }
    }

    /** The corner opposite the anchor follows the finger, inside the image, keeping the aspect ratio when fixed. */
    private void resizeTo(float x, float y) {
        float signX = x >= anchorX ? 1 : -1, signY = y >= anchorY ? 1 : -1;
        float maxW = signX > 0 ? imageBounds.right - anchorX : anchorX - imageBounds.left;
        float maxH = signY > 0 ? imageBounds.bottom - anchorY : anchorY - imageBounds.top;
        float w = Math.min(Math.max(Math.abs(x - anchorX), minSize), maxW);
        float h = Math.min(Math.max(Math.abs(y - anchorY), minSize), maxH);
        if (fixAspectRatio) {
            h = w * aspectY / aspectX;
            if (h > maxH) {
                h = maxH;
                w = h * aspectX / aspectY;
            }
        }
        float ex = anchorX + signX * w, ey = anchorY + signY * h;
        window.set(Math.min(anchorX, ex), Math.min(anchorY, ey), Math.max(anchorX, ex), Math.max(anchorY, ey));
    }

    /** The crop window in the image's own pixels; null without an image. */
    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF r = new RectF(window);
        inverse.mapRect(r);
        Rect rect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || rect.isEmpty()) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return rect;
    }

    /** The part of the image inside the crop window; null without an image. */
    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        return r == null ? null : Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }
}
