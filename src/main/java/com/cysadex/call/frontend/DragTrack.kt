package com.cysadex.call.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.widget.RelativeLayout
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AnimationListenerAdapter
import max.AppLog2
import max.CallbackAdapter
import max.DragSlideAnimation
import max.LifecycleCallbacks
import max.TouchDispatcher

/**
 * RelativeLayout that has a drag handle which can be animated across
 * to perform actions like answering or rejecting a call.
 *
 * XML must contain a touchable button with `android:id="@+id/drag_handle"`.
 */
class DragTrack(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    // Drag handle properties
    var dragHandle: View? = null
    private var borderProgress: View? = null
    private var backgroundProgress: View? = null
    var touchDownX: Float = 0.toFloat()
    var dragX: Float = 0.toFloat()

    var dragOffset: Float = 0.toFloat()

    var dragging: Boolean = false
    @set:JvmName("listenerValue")
    var listener: LifecycleCallbacks? = null

    fun setListener(listener: LifecycleCallbacks) {
        this.listener = listener
    }

    /**
     * Start Animating the drag handle across to the side.
     */
    fun animateToSide() {
        // The slide starts from the current drag offset, so the handle moves on from where the
        // finger left it.
        val dragged = dragX - touchDownX
        // This is the distance to the opposite edge. With width 400 and a handle of 100, it is
        // +300 when the handle is on the left and -300 when it is on the right.
        val toX = (width - dragHandle!!.width) * if (isHandleOnLeft) 1 else -1
        val slide = DragSlideAnimation(dragged, toX.toFloat(), 0f, 0f)
        // fillAfter keeps the handle at the far side once the slide ends.
        slide.fillAfter = true
        slide.duration = 150
        slide.callback = CallbackAdapter(this)
        slide.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation) {
                // The listener gets onStop when the slide starts and onDestroy when it ends.
                listener?.onStop()
            }

            override fun onAnimationEnd(animation: Animation) {
                listener?.onDestroy()
            }
        })

        dragHandle!!.startAnimation(slide)
    }

    /**
     * @return true if the drag handle is currently nearer to the left of this view
     *
     */
    val isHandleOnLeft: Boolean
        get() = dragHandle!!.left < width / 2

    /**
     * Cancel the drag by animating the drag handle back to its
     * original place, finishing with a bounce.
     */
    fun resetDrag() {
        // Set up animation
        val animation = DragSlideAnimation(dragX - touchDownX, 0f, 0f, 0f)
        // The handle returns from the drag offset to 0 over 500 ms, ending with a bounce.
        animation.fillAfter = true
        animation.duration = 500
        animation.interpolator = BounceInterpolator()
        animation.callback = CallbackAdapter(this)
        // Animate touch handle
        dragHandle!!.startAnimation(animation)
        // Notify the listener
        listener!!.onStart()
        // The state is cleared after the animation has taken its start offset from dragX and
        // touchDownX.
        dragX = 0f
        dragOffset = dragX
        touchDownX = dragOffset
        dragging = false
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        borderProgress = findViewById(R.id.accept_progress) // Holds the border drawable
        backgroundProgress = findViewById(R.id.decline_progress) // Holds the bkg drawable

        dragHandle = findViewById(R.id.drag_handle)

        // The layout must contain drag_handle. Every later dragHandle!! relies on this check.
        if (dragHandle == null) {
            throw IllegalArgumentException("DragTrack should have view with id drag_handle")
        }

        // Set up drag handle touch listener
        dragHandle!!.setOnTouchListener(TouchDispatcher(this))
    }

    companion object {
        val LOG = AppLog2(DragTrack::class.java)
    }
}
