/*
 * Floating overlay handle that starts at a stored or default screen position and follows a
 * DragHelper during touches. When a drag ends, release clamps the drag point into the display
 * bounds minus insets and a margin, then moves the overlay window through the controller's
 * WindowManager. onValuesChanged saves that position for the next launch. setOverlay must run
 * before release, and setDisplaySize before the vertical cap in release means anything, since
 * maxHeight starts at 0. A click expands the linked controller, and a configuration change
 * re-tints both the handle and the controller's views.
 */
package com.cysadex.overlay.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.FrameLayout
import android.widget.ImageView

import com.cysadex.cp.New_Horizon_Communications_1216.R

import kotlin.math.max
import kotlin.math.min

import androidx.core.content.ContextCompat
import max.FloatPairListener
import org.koin.core.component.KoinComponent
import max.OverlayController
import max.OverlayTouchInterceptor
import max.OverlayAnimationListener
import max.OverlayPermissionState as PreferenceStore
import max.Releasable
import max.LogTags
import max.TouchDispatcher
import max.DragHelper
import org.koin.core.component.get

/**
 * The collapsed "handle" view of the overlay. Tapping the handle expands
 * the overlay; the handle can be dragged around the screen.
 */
class OverlayHandle(context: Context, attr: AttributeSet?) :
    FrameLayout(context, attr, 0), FloatPairListener, Releasable, KoinComponent {
    /**
     * Filled from savedPosition on first read and kept afterwards, so reads never return null;
     * release replaces it.
     */
    var position: Point? = null
        get() {
            if (null == field) {
                field = savedPosition
            }
            return field
        }

    /**
     * Half the handle size, set in init and passed to DragHelper as both of its first two
     * arguments.
     */
    var radius: Float = 0.0f

    val handleWidth: Int

    val handleHeight: Int

    val minimumMargin =
        getDimensionPixels(
            R.dimen.overlay_handle_miminum_margin
        )

    /**
     * Stays 0 until setDisplaySize runs; while it is 0, release caps y at 0 before the bounds
     * clamp.
     */
    var maxHeight = 0

    var inCallOverlay: OverlayController? = null

    fun getDimensionPixels(i: Int): Int {
        return context.resources.getDimension(i).toInt()
    }

    /**
     * The !! throws during construction if the service is unavailable.
     */
    val windowManager: WindowManager = ContextCompat.getSystemService(context, WindowManager::class.java)!!

    /**
     * Both arguments are ignored; the current position is stored under the same keys that
     * savedPosition reads back.
     */
    override fun onValuesChanged(
        f: Float,
        f2: Float
    ) {
        val pref = get<PreferenceStore>()
        pref.putInt("OVERLAY_HANDLE_X", position!!.x)
        pref.putInt("OVERLAY_HANDLE_Y", position!!.y)
        isPressed = false
    }

    var defaultIcon: View? = null

    fun applyBackgroundTint() {
        val iv = this.findViewById<ImageView>(R.id.overlay_default_background)
        iv.setColorFilter(ContextCompat.getColor(context, R.color.overlay_bar_background))
    }

    /**
     * Moves the handle to the drag helper's current position, kept within
     * the display bounds.
     */
    override fun release() {
        // dragHelper is created in onFinishInflate, so a release before inflation completes
        // throws.
        val x = dragHelper!!.x.toInt()
        var y = dragHelper!!.y.toInt()
        // For a display height of 2000, maxHeight is 1800, so a y of 1950 becomes 1800 before
        // clamping.
        y = minOf(y, maxHeight)
        val bounds = displayBounds
        // constrain the handle's top-left corner based on the available spaces
        val minX = bounds.left + minimumMargin
        val minY =
            bounds.top + minimumMargin
        val maxX = bounds.right - handleWidth - minimumMargin
        val maxY = bounds.bottom - handleHeight - minimumMargin
        // With left 0, right 1080, margin 16 and width 120, x is kept in 16..944, so 1000 becomes
        // 944; if maxX falls below minX, the outer max yields minX.
        val nx = max(minX, min(maxX, x))
        val ny = max(minY, min(maxY, y))
        // update the position and layout
        position = Point(nx, ny)
        // The cast requires the root view to have been added to a window with
        // WindowManager.LayoutParams.
        val params = rootView.layoutParams as WindowManager.LayoutParams
        params.x = nx
        params.y = ny
        inCallOverlay!!.windowManager.updateViewLayout(rootView, params)
        invalidate()
    }

    /**
     * Expands the overlay if it isn't already expanded.
     */
    override fun performClick(): Boolean {
        // With no linked overlay only the superclass runs; the method reports the click as handled
        // in both cases.
        inCallOverlay?.let {
            if (!it.expanded) {
                LogTags.log.i("Expand overlay")
                it.callState.userExpanded()
                it.pendingAnimations.incrementAndGet()
                it.visibleRowCount.set(1)
                it.fadeOut(it.overlayHandle, 1L, 0.0f, OverlayAnimationListener(it))
                // expanded is set last, so any later click skips this block until something clears
                // it.
                it.expanded = true
            }
        }
        super.performClick()
        return true
    }

    var dragHelper: OverlayTouchInterceptor? = null

    override fun onFinishInflate() {
        defaultIcon = findViewById(R.id.overlay_default_icon)
        applyBackgroundTint()
        dragHelper = object : DragHelper(radius, radius, this, this) {
            override fun isBeyondDragThreshold(event: MotionEvent, handleX: Float, handleY: Float): Boolean {
                // A touch counts as a drag once it has moved at least 30px.
                val deltaX = event.rawX - handleX
                val deltaY = event.rawY - handleY
                // The squared distance is compared with 30 squared, which avoids a square root; a
                // move of (18, 24) gives 324 + 576 = 900 and counts as a drag.
                return deltaX * deltaX + deltaY * deltaY >= 30f * 30f
            }
        }
        this.setOnTouchListener(TouchDispatcher(this))
        super.onFinishInflate()
    }

    // View already defines getX and getY.
    val positionX: Int get() = this.position!!.x
    val positionY: Int get() = this.position!!.y

    /**
     * Colours are re-read from resources, so values for the new configuration, such as night mode,
     * reach both the handle and the linked overlay's views.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        applyBackgroundTint()
        inCallOverlay?.let{
            it.overlayContent.setBackgroundColor(ContextCompat.getColor(it.context, R.color.overlay_background_tint))
            it.overlayBarContent.backgroundTintList = it.context.getColorStateList(R.color.overlay_bar_background)
            it.overlayFavouritesDividerBelow.setBackgroundColor(ContextCompat.getColor(it.context, R.color.overlay_button_divider))
            for (row in it.availableRows)
                row.updateAppearance()
            it.applyIconTint()
            it.overlayFavoritesPlaceholder.setTextColor(
                ContextCompat.getColor(it.context, R.color.overlay_label_text_color))
            // Rebinds every avatar item so each one picks up the new colours.
            it.overlayAvatarAdapter.notifyItemRangeChanged(0, it.overlayAvatarAdapter.itemCount)
            it.messageViewModel.background.backgroundTintList =
                it.messageViewModel.context.getColorStateList(R.color.caller_identity_overlay_background)
            it.messageViewModel.messageText.setTextColor(
                ContextCompat.getColor(it.messageViewModel.context, R.color.caller_identity_overlay_text_two))
            it.messageViewModel.tapToDismissText.setTextColor(
                ContextCompat.getColor(
                    it.messageViewModel.context,
                    R.color.black_text_secondary
                )
            )
        }
    }

    /**
     * Links this handle to the overlay it expands.
     */
    fun setOverlay(inCallOverlay: OverlayController) {
        this.inCallOverlay = inCallOverlay
    }

    /**
     * Limits the handle's vertical position to 90% of the display height.
     */
    fun setDisplaySize(displaySize: Point) {
        // For a height of 2000 this gives 1800.0, and toInt truncates any fraction.
        val d = displaySize.y * 0.9
        maxHeight = d.toInt()
    }

    private val displayBounds: Rect get() {
        val rect: Rect
        // On API 30 and later, the navigation bar and cutout insets are subtracted even when
        // hidden; older versions use Display.getSize with an origin of (0, 0).
        if (Build.VERSION.SDK_INT >= 30) {
            val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
            val bounds: Rect = windowMetrics.bounds
            val insets: Insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
            )
            rect = Rect(
                bounds.left + insets.left, bounds.top + insets.top,
                bounds.right - insets.right, bounds.bottom - insets.bottom
            )
        } else {
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            rect = Rect(0, 0, point.x, point.y)
        }
        return rect
    }

    private val savedPosition: Point? get() {
        // The default x sits near the right edge: for a width of 1080, an offset of 32 and a size
        // of 120, it is 928. Stored values take priority over the defaults.
        val defaultX = resources.displayMetrics.widthPixels - getDimensionPixels(
            R.dimen.overlay_handle_default_x
        ) - getDimensionPixels(R.dimen.overlay_handle_size)
        val defaultY = getDimensionPixels(R.dimen.overlay_handle_default_y)
        val pref = get<PreferenceStore>()
        val p = Point(defaultX, defaultY)
        return Point(pref.getInt("OVERLAY_HANDLE_X", p.x), pref.getInt("OVERLAY_HANDLE_Y", p.y))
    }

    /**
     * Runs after the property initializers above it, so windowManager and minimumMargin already
     * exist, and radius is set before onFinishInflate hands it to the drag helper.
     */
    init {
        handleWidth = getDimensionPixels(R.dimen.overlay_handle_size)
        handleHeight = getDimensionPixels(R.dimen.overlay_handle_size)
        radius = (resources.getDimension(R.dimen.overlay_handle_size) / 2)
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
