/*
 * ViewOscillator applies an oscillator's interpolated value to one View property per subclass.
 * Each applyToView passes interpolate(f) to a setter such as translation, scale, rotation, alpha
 * or elevation. ProgressOscillator reaches its target through ProgressView or a reflective
 * setProgress(float). CustomOscillator forwards the value to a ViewCurve set with setTarget.
 * NoOpOscillator ignores its input.
 */
package max;

import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ViewOscillator extends Oscillator {
  public abstract void applyToView(View view, float f);

  public static class ProgressOscillator extends ViewOscillator {
    /**
     * Set once a view lacks setProgress(float). After that, views that are not ProgressView are
     * skipped without a lookup. The flag belongs to this oscillator, not to the view class, so one
     * such view stops reflection for every later view it handles.
     */
    public boolean unsupported = false;

    @Override
    public void applyToView(View view, float f) {
      // ProgressView is served directly, whatever the flag.
      if (view instanceof ProgressView) {
        ((ProgressView) view).setProgress(interpolate(f));
        return;
      }
      if (this.unsupported) {
        return;
      }
      Method method = null;
      try {
        method = view.getClass().getMethod("setProgress", float.class);
      } catch (NoSuchMethodException e) {
        // The missing method is remembered instead of thrown.
        this.unsupported = true;
      }
      if (method != null) {
        try {
          method.invoke(view, interpolate(f));
        } catch (IllegalAccessException | InvocationTargetException e2) {
          // Invocation failures are logged and swallowed. The flag stays false, so the lookup is
          // tried again on the next call.
          Log.e("ViewOscillator", "unable to setProgress", e2);
        }
      }
    }
  }

  public static class CustomOscillator extends ViewOscillator {
    public ViewCurve curve;
    public float[] values = new float[1];

    @Override
    public void setTarget(Object obj) {
      // setTarget must run before applyToView, or curve is null there and throws. A target that is
      // not a ViewCurve throws ClassCastException here.
      this.curve = (ViewCurve) obj;
    }

    @Override
    public void applyToView(View view, float f) {
      // The same one-element array is overwritten and passed on every call.
      this.values[0] = interpolate(f);
      this.curve.applyTo(view, this.values);
    }
  }

  public static class TranslationZOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
      view.setTranslationZ(interpolate(f));
    }
  }

  public static class TranslationYOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
      view.setTranslationY(interpolate(f));
    }
  }

  public static class TranslationXOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
      view.setTranslationX(interpolate(f));
    }
  }

  public static class ScaleYOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
      view.setScaleY(interpolate(f));
    }
  }

  public static class ScaleXOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
      view.setScaleX(interpolate(f));
    }
  }

  /**
   * Accepts any property and leaves the view unchanged.
   */
  public static class NoOpOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
    }
  }

  public static class RotationYOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
      view.setRotationY(interpolate(f));
    }
  }

  public static class RotationXOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
      view.setRotationX(interpolate(f));
    }
  }

  public static class RotationOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
      view.setRotation(interpolate(f));
    }
  }

  public static class AlphaOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
      view.setAlpha(interpolate(f));
    }
  }

  public static class ElevationOscillator extends ViewOscillator {
    @Override
    public void applyToView(View view, float f) {
      view.setElevation(interpolate(f));
    }
  }
}
