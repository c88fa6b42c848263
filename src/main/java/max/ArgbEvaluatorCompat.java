/*
 * Interpolates between two packed ARGB colors for property animations. Red, green and blue are
 * raised to the power 2.2, blended linearly and raised to 1/2.2 again, while alpha is blended as
 * read.
 */
package max;

import com.google.android.material.animation.AnimationUtils;

import android.animation.TypeEvaluator;

public class ArgbEvaluatorCompat implements TypeEvaluator {

	/**
	 * One shared instance; evaluate keeps no state between calls.
	 */
	public static final ArgbEvaluatorCompat INSTANCE = new ArgbEvaluatorCompat();

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		// Both values must be Integer objects, or the casts throw ClassCastException.
		int startColor = (Integer) startValue;
		float startAlpha = ((startColor >> 24) & 0xff) / 255.0f;
		float startRed   = (float) Math.pow(((startColor >> 16) & 0xff) / 255.0f, 2.2);
		float startGreen = (float) Math.pow(((startColor >>  8) & 0xff) / 255.0f, 2.2);
		float startBlue  = (float) Math.pow(((startColor      ) & 0xff) / 255.0f, 2.2);

		int endColor     = (Integer) endValue;
		float endAlpha   =                    ((endColor >> 24) & 0xff) / 255.0f ;
		float endRed     = (float) Math.pow(  ((endColor >> 16) & 0xff) / 255.0f , 2.2);
		float endGreen   = (float) Math.pow(  ((endColor >>  8) & 0xff) / 255.0f , 2.2);
		float endBlue    = (float) Math.pow(  ((endColor >>  0) & 0xff) / 255.0f , 2.2);

		// compute the interpolated color in linear space
		float a = AnimationUtils.lerp(startAlpha, endAlpha, fraction);
		float r = AnimationUtils.lerp(startRed, endRed, fraction);
		float g = AnimationUtils.lerp(startGreen, endGreen, fraction);
		float b = AnimationUtils.lerp(startBlue, endBlue, fraction);

		// convert back to sRGB in the [0..255] range; alpha is only scaled
		a = a * 255.0f;
		r = (float) Math.pow(r, 1 / 2.2) * 255.0f;
		g = (float) Math.pow(g, 1 / 2.2) * 255.0f;
		b = (float) Math.pow(b, 1 / 2.2) * 255.0f;
		// Worked example: black 0xFF000000 to white 0xFFFFFFFF at fraction 0.5 blends each channel
		// to 0.5, and 0.5^(1/2.2) * 255 ≈ 186.1 rounds to 186, giving 0xFFBABABA rather than
		// 0xFF808080. An alpha of 255 shifted left 24 makes the int negative, which is the normal
		// packed form.
		return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
	}
}
