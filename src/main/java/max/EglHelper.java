/*
 * Abstract EGL wrapper whose create factory chooses between an API 18 implementation and a legacy
 * one, sharing one lock object and a default config attribute list across them.
 */
package max;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.view.Surface;

/**
 * Base for the EGL helpers; {@link #create} picks the API 18 implementation when it can be used.
 */
public abstract class EglHelper {

    public abstract void makeCurrent();

    public abstract void makeNothingCurrent();
    public abstract void setPreviewTexture(SurfaceTexture previewTexture);
    public abstract void setWindowSurface(Surface windowSurface);
    
    /**
     * Static, and shared by every EglHelper instance whatever the implementation.
     */
    public static final Object lock = new Object();

    public abstract void destroySurface();
    public abstract void release();

    public static EglHelper create(
            PresentationTimeSource presentationTimeSource, int []configAttributes) {
        // The API 18 path is taken only when the SDK level is at least 18 and the time source is
        // null or an Api18TimeSource; any other source goes to the legacy class, cast to
        // LegacyTimeSource.
        if (EglHelperApi18.sdkVersion >= 18
                && (presentationTimeSource == null
                        ||presentationTimeSource instanceof EglHelperApi18.Api18TimeSource) ) {

            return new EglHelperApi18(
                    (EglHelperApi18.Api18TimeSource)presentationTimeSource, configAttributes);
        }
        return new EglHelperLegacy(
                (EglHelperLegacy.LegacyTimeSource)presentationTimeSource, configAttributes);
    }

    /**
     * Supplies presentation timestamps in microseconds.
     */
    public interface PresentationTimeSource {
        long getPresentationTimeUs();
    }

    public abstract PresentationTimeSource getPresentationTimeSource();

    public abstract boolean isInitialized();
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract void swapBuffers();

    /**
     * Default EGLConfig attributes: 8 bits per RGB channel, OpenGL ES 2.
     */
    public static final int [] configAttributes = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE};
}
