/*
 * Renders a native video stream into an Android SurfaceView through EGL. A one-time companion
 * initializer picks an OpenGL ES 2.0 config on the default display, and every instance shares that
 * display and config. Each view creates its EGL window surface when the holder reports the surface
 * created. setContext builds a context on demand and makes it current with that surface, and
 * flipBuffers swaps frames into it. Both are torn down on surfaceDestroyed or onDestroy, and
 * native code learns the view, surface and size through nativeReportConfiguration. An orientation
 * listener runs only while a surface exists and pushes a render rotation to native code.
 */
package com.cysadex.pjsip

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.OrientationEventListener
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import max.AppLog2

/**
 * SurfaceView to display a PJSip video stream
 */
class VideoSurface: SurfaceView, SurfaceHolder.Callback {

  companion object
  {
    private val log = AppLog2(VideoSurface::class.java)
    private val EGL_CONTEXT_CLIENT_VERSION = 0x3098
    // attribute values used with eglChooseConfig and eglCreateContext
    private val EGL_OPENGL_ES_BIT = 1
    private val EGL_OPENGL_ES2_BIT = 4
    // static EGL state is created once and persists for the life of the app
    private var eglDisplay: EGLDisplay? = null
    private var eglConfig: EGLConfig? = null
    private var glMajor = 0
    private var glMinor = 0

    // Runs once, when the class is first initialized. Only a successful eglChooseConfig sets
    // eglDisplay and eglConfig. If setup fails or throws, both stay null, and later surface and
    // context creation log an error and give up, with no retry for the life of the process.
    init {
      log.info("Initialize OpenGL ES 2.0 at start-of-day")

      if (eglDisplay == null)
      {
        log.info("Start up OpenGL ES, requested 2.0")

        try
        {
          // try just one time to start up OpenGL ES and determine the version
          val egl = EGLContext.getEGL() as EGL10
          val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
          val version = IntArray(2)
          egl.eglInitialize(display, version)

          // Asks for any config that can render OpenGL ES 2.0; the attribute list is key/value
          // pairs ended by EGL_NONE.
          val attr = intArrayOf(
              EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
              EGL10.EGL_NONE)

          val config = arrayOfNulls<EGLConfig>(1)
          val num = IntArray(1)
          // num[0] holds how many configs matched, so a true return with zero matches still means
          // no usable config.
          if (!egl.eglChooseConfig(display, attr, config, 1, num) || num[0] == 0)
          {
            log.error("No EGL config available")
          }
          else
          {
            eglDisplay = display
            eglConfig = config[0]
            // glMajor is later passed as the client version when setContext creates the context.
            glMajor = 2
            glMinor = 0
            log.info("EGL setup complete, version $glMajor.$glMinor")
          }
        }
        catch (e: Exception)
        {
          log.errorWithThrowable("EGL setup failed", e)
        }

      }
    }

    @JvmStatic
    external fun timeSinceRX(call_id: Int): Int

  }

  constructor (context: Context) : super(context)
  {
    init(context)
  }

  constructor (context: Context, attrs: AttributeSet?) : super(context, attrs)
  {
    init(context)
  }

  constructor (context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
  {
    init(context)
  }

  /**
   * Render rotation in degrees, one of 0, 90, 180 or 270 as computed by OrientationListener, which
   * compares against it so native code hears only of changes.
   */
  var renderRotation: Int = 0
  private var surface: EGLSurface? = null
  private var eglContext: EGLContext? = null
  /**
   * Created only outside edit mode; every !! use of it is guarded by the same isInEditMode check.
   */
  private var orientationListener: OrientationEventListener? = null


  /**
   * Set up the VideoSurface object
   */
  fun init(context: Context)
  {
    log.info("Created VideoSurface object $this")

    // Registers for surfaceCreated, surfaceChanged and surfaceDestroyed, which drive the EGL
    // surface lifecycle.
    holder.addCallback(this)

    if (!isInEditMode)
    {
      orientationListener = OrientationListener(context, this)
    }
  }


  fun onDestroy()
  {
    log.info("onDestroy")
    // Removing the callback first stops a later surfaceDestroyed from running teardown again for
    // this view.
    holder.removeCallback(this)

    destroySurfaceAndContext()

    // A null view tells native code the view no longer has a surface; surface is already null at
    // this point.
    reportConfiguration(null)
  }

  /**
   * Destroy the GL surface and context
   */
  private fun destroySurfaceAndContext()
  {
    log.info("surfaceDestroyed")

    val egl = EGLContext.getEGL() as EGL10

    // The surface is destroyed before the context that may still have it current. Nulling each
    // handle lets a second call, for example surfaceDestroyed followed by onDestroy, skip what is
    // already gone.
    if (surface != null)
    {
      // destroy EGL surface, then context
      log.info("destroy EGL surface $surface")
      egl.eglDestroySurface(eglDisplay, surface)
      surface = null
    }

    if (eglContext != null)
    {
      log.info("destroy EGL context $eglContext")
      egl.eglDestroyContext(eglDisplay, eglContext)
      eglContext = null
    }

    // Orientation changes matter only while a surface exists, so the listener is enabled in
    // surfaceCreated and disabled here.
    if (!isInEditMode)
    {
      // Stop listening for orientation events
      orientationListener!!.disable()
    }
  }

  private fun reportConfiguration(view: SurfaceView?)
  {
    // Reads the view's current size; after teardown it is passed along with a null view and a null
    // surface.
    val width = width
    val height = height

    log.info("report video configuration view=$this surface=$surface width=$width height=$height")
    nativeReportConfiguration(view, surface, width, height)
  }

  /**
   * Flip the front and back buffers in the EGL Surface
   */
  fun flipBuffers()
  {
    // Copied to a local so the null check and the swap see the same value.
    val surface = this.surface

    if (eglDisplay == null)
    {
      log.error("No EGL display available")
    }
    else if (surface == null)
    {
      log.warn("No surface")
    }
    else
    {
      try
      {
        val egl = EGLContext.getEGL() as EGL10
        // Waits for native rendering and then for pending GL commands before the swap presents the
        // back buffer.
        egl.eglWaitNative(EGL10.EGL_CORE_NATIVE_ENGINE, null)
        egl.eglWaitGL()
        egl.eglSwapBuffers(eglDisplay, surface)
      }
      catch (e: Exception)
      {
        log.errorWithThrowable("Exception in flipEGL($surface)", e)
      }

    }
  }

  /**
   * Create the EGL context if there is none yet and make it current with the EGL surface
   */
  fun setContext(): Boolean
  {
    // Only the first successful call builds a context; later calls return true at once without
    // making it current again.
    if (eglContext == null)
    {
      // A context is bound to a surface here, so nothing is created before surfaceCreated has
      // produced one.
      if (surface == null)
      {
        log.error("no surface yet - don't try to create context")
        return false
      }

      log.info("Create EGL context")
      var context: EGLContext? = null
      if (eglDisplay == null)
      {
        log.error("No EGL display available")
      }
      else
      {
        val egl = EGLContext.getEGL() as EGL10
        // Requests a context of the client version set at start-of-day, which is 2 for the ES 2.0
        // config.
        val attribs = intArrayOf(EGL_CONTEXT_CLIENT_VERSION, glMajor, EGL10.EGL_NONE)
        val newContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attribs)
        log.info("Created $newContext")
        if (newContext === EGL10.EGL_NO_CONTEXT)
        {
          log.error("Couldn't create EGL context, EGL10 instance=$egl")
        }
        else
        {
          context = newContext
        }
      }
      // Set even when creation failed, leaving null so the next call tries again.
      eglContext = context

      if (context == null)
      {
        log.error("Failed to create EGL context, abandoning setContext()")
        return false
      }

      log.info("set OpenGL context for $this to $context with EGL surface $surface")

      val currentSurface = surface
      val currentContext = eglContext
      log.info("Associate EGL surface $currentSurface with context $currentContext")

      val associated: Boolean
      if (eglDisplay == null)
      {
        log.error("No EGL display available")
        associated = false
      }
      else if (currentSurface == null)
      {
        log.error("No surface provided!")
        associated = false
      }
      else if (currentContext == null)
      {
        log.error("No EGLContext provided!")
        associated = false
      }
      else
      {
        val egl = EGLContext.getEGL() as EGL10
        // The same surface is used for both drawing and reading.
        if (egl.eglMakeCurrent(eglDisplay, currentSurface, currentSurface, currentContext))
        {
          associated = true
        }
        else
        {
          log.error("Failed making EGL Context current")
          associated = false
        }
      }

      // On failure the new context is destroyed and cleared, so a later call starts over instead
      // of keeping an unbound context.
      if (!associated)
      {
        log.error("Failed to associate surface and context for $this")
        (EGLContext.getEGL() as EGL10).eglDestroyContext(eglDisplay, context)
        eglContext = null
        return false
      }
    }
    return true
  }

  // SurfaceHolder.Callback interface
  override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int)
  {
    // Native code is told the new size each time the holder reports a change.
    reportConfiguration(this)
  }

  override fun surfaceCreated(holder: SurfaceHolder)
  {
    log.info("surfaceCreated() for $this")
    holder.setType(SurfaceHolder.SURFACE_TYPE_GPU)

    var newSurface: EGLSurface? = null

    // Both are null if start-of-day EGL setup failed; then no surface is created and native code
    // receives a null surface.
    if (eglDisplay == null || eglConfig == null)
    {
      // eglDisplay and eglConfig should have been initialized at start-of-day
      log.error("No EGL display or config available")
    }
    else
    {
      val egl = EGLContext.getEGL() as EGL10
      log.info("Creating new EGL Surface from given View ($this) for display=$eglDisplay config=$eglConfig")

      var s = EGL10.EGL_NO_SURFACE
      try
      {
        // The view itself is passed as the native window for the surface.
        s = egl.eglCreateWindowSurface(eglDisplay, eglConfig, this, null)
      }
      catch (e: IllegalArgumentException)
      {
        log.error("Exception creating EGL surface: " + e.toString())
      }

      if (s === EGL10.EGL_NO_SURFACE)
      {
        log.error("Couldn't create surface")
      }
      else
      {
        log.info("Created new EGL Surface $s")
        newSurface = s
      }
    }

    // Stored even when null, so setContext and flipBuffers can see that no surface exists.
    surface = newSurface

    log.info("create EGL surface $newSurface for view $this")

    if (!isInEditMode)
    {
      orientationListener!!.enable()
    }

    reportConfiguration(this)
  }

  override fun surfaceDestroyed(holder: SurfaceHolder)
  {
    // Destroys the EGL objects while the platform surface still exists, then tells native code
    // with a null view.
    destroySurfaceAndContext()
    reportConfiguration(null)
  }

  // Nothing is drawn here directly
  override fun onDraw(canvas: Canvas)
  {
  }

  external fun nativeSetRotation(rotation: Int)

  external fun nativeReportConfiguration(oldView: SurfaceView?, surface: EGLSurface?, width: Int, height: Int)



  /**
   * Turns device orientation in degrees into a render rotation for native code, taken relative to
   * the current display rotation.
   */
  class OrientationListener(private val context: Context, private val surface: VideoSurface) : OrientationEventListener(context)
  {
    // True until the first accepted event; that event skips the diagonal filter, so an initial
    // rotation always gets set.
    private var firstEvent: Boolean = false

    init
    {
      firstEvent = true
    }

    override fun onOrientationChanged(orientation: Int)
    {
      // Ignore unknown rotations
      if (orientation == ORIENTATION_UNKNOWN)
        return


      // Ignore rotations that are represented by all diagonal values
      if (!firstEvent)
      {
        // orientation % 90 is the distance past the last quarter turn. A value from 20 to 69 means
        // the device is near a diagonal, where rounding would flip between neighbours, so the
        // event is dropped. For example, 130 gives 40 and is ignored, while 100 gives 10 and is
        // kept.
        val diagonal = orientation % 90
        if (diagonal in 20..69)
          return
      }

      firstEvent = false

      // Round to the right value
      val rotation = (orientation + 45) / 90 * 90 % 360

      // Find the current display direction and render rotation
      val defaultDisplay = (ContextCompat.getSystemService(context, WindowManager::class.java))!!.defaultDisplay
      // defaultDisplay.rotation counts quarter turns from 0 to 3, so it is scaled to degrees. For
      // example, orientation 100 rounds to (145/90)*90 = 90, and with display rotation 1 this
      // gives (90 + 90) % 360 = 180. Orientation 350 rounds to 360 % 360 = 0.
      val newRenderRotation = (rotation + defaultDisplay.rotation * 90) % 360

      // Native code is called only when the value changes, not on every sensor event.
      if (newRenderRotation != surface.renderRotation)
      {
        log.info("Change render rotation from ${surface.renderRotation} to $newRenderRotation")
        surface.renderRotation = newRenderRotation
        surface.nativeSetRotation(surface.renderRotation)
      }
    }
  }
}
