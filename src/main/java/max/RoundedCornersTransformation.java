/*
 * Coil transformation that draws the input bitmap, centred, into a new pooled bitmap cut to a
 * rectangle with a separate radius for each corner. The output size is the requested pixel size
 * scaled back by Coil's FILL multiplier, or the input's size when the original size is requested.
 * key, equals and hashCode all derive only from the four radii, so instances with equal radii give
 * the same cache key.
 */
package max;

import coil.decode.DecodeUtils;
import coil.size.OriginalSize;
import coil.size.PixelSize;
import coil.size.Scale;
import coil.transform.Transformation;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.math.MathKt;
import coil.bitmap.BitmapPool;
import coil.size.Size;

/**
 * A [BitmapProcessor] that crops the image to a rounded rectangle shape.
 */
public final class RoundedCornersTransformation implements Transformation {
    public final float topLeft;
    public final float topRight;
    public final float bottomLeft;
    public final float bottomRight;

    /**
     * All radii are zero, so the output is a plain rectangle crop.
     */
    public RoundedCornersTransformation() {
        this(0.0f, 0.0f, 0.0f, 0.0f);
    }

/**
 * Creates a new [RoundedCornersTransformation] instance that will crop the image into a rounded
 * rectangle shape.
 *
 * @param topLeft The radius for the top-left corner.
 * @param topRight The radius for the top-right corner.
 * @param bottomLeft The radius for the bottom-left corner.
 * @param bottomRight The radius for the bottom-right corner.
 */
public  RoundedCornersTransformation(final  float topLeft, final  float topRight, final  float bottomLeft, final  float bottomRight) {
super();
this.topLeft = topLeft;
this.topRight = topRight;
this.bottomLeft = bottomLeft;
this.bottomRight = bottomRight;
// The fields are assigned before this check. Any negative radius throws IllegalArgumentException,
// and so does NaN, because every comparison with NaN is false.
if (!(topLeft >= 0.0f && topRight >= 0.0f && bottomLeft >= 0.0f && bottomRight >= 0.0f)) {
throw new IllegalArgumentException("All radii must be >= 0.".toString());
}
}

@Override
public  String key() {
// For example, radii 8, 8, 0 and 0 give "max.RoundedCornersTransformation-8.0,8.0,0.0,0.0".
return RoundedCornersTransformation.class.getName() + '-' + this.topLeft + ',' + this.topRight + ',' + this.bottomLeft + ',' + this.bottomRight;
}

@Override
public  Object transform(final  BitmapPool pool, final  Bitmap bitmap, final  Size size, final  Continuation<? super Bitmap> cont) {
Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

int width;
int height;

if (size instanceof PixelSize) {
// Calculate the image's width and height at the specified size.
int sw = bitmap.getWidth();
int sh = bitmap.getHeight();
PixelSize size2 = (PixelSize)size;
int dw = size2.getWidth();
int dh = size2.getHeight();
// With FILL the multiplier is the larger of dw/sw and dh/sh. Example: source 400x200 and target
// 100x100 give 0.25 and 0.5, so 0.5, and the output is 200x200. The output is therefore never
// larger than the source, except by rounding.
double scale = DecodeUtils.computeSizeMultiplier(sw, sh, dw, dh, Scale.FILL);
width = MathKt.roundToInt(dw / scale);
height = MathKt.roundToInt(dh / scale);
} else {
if (!(size instanceof OriginalSize)) {
// Any size that is neither a PixelSize nor an OriginalSize ends the transform with CrashException.
throw new CrashException(2);
}
// Use the image's original dimensions.
width = bitmap.getWidth();
height = bitmap.getHeight();
}

// Draw the rounded rectangle shape to a new bitmap.
Bitmap.Config bitmapConfig = AppUtilsKt.getConfigOrDefault(bitmap);
Bitmap output = pool.get(width, height, bitmapConfig);
Canvas canvas = new Canvas(output);
// Clears the canvas to full transparency, so everything outside the rounded path stays
// transparent.
canvas.drawColor(0, PorterDuff.Mode.CLEAR);

Matrix matrix = new Matrix();
// Centres the source on the output. In the 400x200 to 200x200 example the shift is (-100, 0),
// which crops 100 pixels from each side.
matrix.setTranslate((width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f);

Shader.TileMode tileMode = Shader.TileMode.CLAMP;
// CLAMP repeats edge pixels wherever the output reaches past the source, such as one extra pixel
// from rounding.
BitmapShader bitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
bitmapShader.setLocalMatrix(matrix);
paint.setShader(bitmapShader);
// Path.addRoundRect takes x and y radius pairs clockwise from top-left: top-left, top-right,
// bottom-right, bottom-left. So bottomRight fills slots 4 and 5, before bottomLeft, unlike the
// constructor's order.
float[] radii = new float[8];
radii[1] = radii[0] = this.topLeft;
radii[3] = radii[2] = this.topRight;
radii[5] = radii[4] = this.bottomRight;
radii[7] = radii[6] = this.bottomLeft;
// The rounded shape covers the whole output canvas.
RectF rectF = new RectF(0.0f, 0.0f, (float)canvas.getWidth(), (float)canvas.getHeight());
Path roundedRectPath = new Path();
roundedRectPath.addRoundRect(rectF, radii, Path.Direction.CW);
canvas.drawPath(roundedRectPath, paint);

// Return the new bitmap shaped as a rounded rect.
return output;
}

/**
 * Two instances are equal only when all four radii compare equal with float ==.
 */
@Override  // java.lang.Object
public  boolean equals(final  Object other) {
if (this == other) {
return true;
}
boolean isSameType = other instanceof RoundedCornersTransformation;
if (isSameType) {
float f = this.topLeft;
boolean sameTopLeft = f == ((RoundedCornersTransformation)other).topLeft;
if (sameTopLeft) {
float f2 = this.topRight;
boolean sameTopRight = f2 == ((RoundedCornersTransformation)other).topRight;
if (sameTopRight) {
float f3 = this.bottomLeft;
boolean sameBottomLeft = f3 == ((RoundedCornersTransformation)other).bottomLeft;
if (sameBottomLeft) {
float f4 = this.bottomRight;
boolean sameBottomRight = f4 == ((RoundedCornersTransformation)other).bottomRight;
if (sameBottomRight) {
return true;
}
}
}
}
}
return false;
}

@Override  // java.lang.Object
public  int hashCode() {
// Combines the raw float bits in the order topLeft, topRight, bottomLeft, bottomRight, multiplying
// by 31 between steps.
int hash1 = 31 * Float.floatToIntBits(this.topLeft);
int hash2 = 31 * (hash1 + Float.floatToIntBits(this.topRight));
int hash3 = 31 * (hash2 + Float.floatToIntBits(this.bottomLeft));
return hash3 + Float.floatToIntBits(this.bottomRight);
}

@Override  // java.lang.Object
public  String toString() {
// Lists the four radii in constructor order.
final  StringBuilder sb = new StringBuilder("RoundedCornersTransformation(topLeft=");
sb.append(this.topLeft);
sb.append(", topRight=");
sb.append(this.topRight);
sb.append(", bottomLeft=");
sb.append(this.bottomLeft);
sb.append(", bottomRight=");
sb.append(this.bottomRight);
sb.append(')');
return sb.toString();
}
}
