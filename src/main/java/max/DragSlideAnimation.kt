/*
 * The constructor installs one fixed forwarding listener, and the overridden setAnimationListener
 * only stores its argument, so a set listener and callback both hear every start, repeat and end,
 * listener first.
 */
package max

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * The drag handle's slide: a translation that tells two listeners of its start, repeats and end,
 * the one set with setAnimationListener and [callback].
 */
class DragSlideAnimation(fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float) :
    TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta) {

    var callback: Animation.AnimationListener? = null
    private var listener: Animation.AnimationListener? = null

    init {
        // Goes through super because the override below would just store the forwarder in
        // listener.
        super.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                listener?.onAnimationStart(animation)
                callback?.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animation) {
                listener?.onAnimationEnd(animation)
                callback?.onAnimationEnd(animation)
            }

            override fun onAnimationRepeat(animation: Animation) {
                listener?.onAnimationRepeat(animation)
                callback?.onAnimationRepeat(animation)
            }
        })
    }

    /**
     * Replacing or clearing this affects listener only; the forwarder and callback stay in place.
     */
    override fun setAnimationListener(listener: Animation.AnimationListener?) {
        this.listener = listener
    }
}
