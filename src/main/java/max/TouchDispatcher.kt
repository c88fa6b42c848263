/*
 * Routes each touch event to one of four behaviours, picked by the kind that the chosen
 * constructor fixes. Kind 0 drags a DragTrack handle sideways with short translate animations,
 * then either snaps it to the far side or resets it. Kind 1 resets the recipients bar's entry
 * state on every touch. Kind 2 passes events to an OverlayHandle's drag helper. The remaining kind
 * reports whether a context menu is open.
 */
package max

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation
import com.cysadex.call.frontend.DragTrack
import com.cysadex.im.frontend.ContactsEntryTextView
import com.cysadex.im.frontend.RecipientsBarFragment
import com.cysadex.overlay.ui.OverlayHandle

// One touch listener shared by several views; kind selects which target's handling applies.
class TouchDispatcher private constructor(val kind: Int, val target: Any) : View.OnTouchListener {
    /**
     * A Context gets kind 3, which is handled by the else branch; that branch casts the same
     * object to ContextMenuTracker.
     */
    constructor(m: Context) : this(3, m)
    constructor(m: DragTrack) : this(0, m)
    constructor(m: RecipientsBarFragment) : this(1, m)
    constructor(m: OverlayHandle) : this(2, m)

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (kind) {
            0 -> {
                val m = target as DragTrack
                DragTrack.LOG
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        m.touchDownX = event.x
                        m.dragX = event.x
                        val sign = if (m.isHandleOnLeft) 1 else -1
                        // The drag limit is the touch point shifted by the travel distance (track
                        // width minus handle width) towards the far side. For example, with width
                        // 500, handle 100 and touch 40, it is 440 when the handle is on the left
                        // and -360 otherwise.
                        val dragOffset = m.touchDownX + sign * (m.width - m.dragHandle!!.width)
                        m.dragOffset = dragOffset
                        m.dragging = true
                        m.listener!!.onStop()
                        true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (m.dragging) {
                            // Leaving the handle's vertical band by more than 100px cancels the drag.
                            if (event.y < -100 || event.y > m.dragHandle!!.height + 100) {
                                // Cancelling the drag returns false, so later moves are not
                                // consumed until a new down event restarts dragging.
                                m.dragging = false
                                m.resetDrag()
                                false
                            } else {
                                val newX = event.x
                                val onLeft = m.isHandleOnLeft
                                // Moves behind the touch-down point are ignored, but the event is
                                // still consumed.
                                if (!(onLeft && newX < m.touchDownX || !onLeft && newX > m.touchDownX)) {
                                    // Moves past the drag limit are ignored too. With a left
                                    // handle, touch-down 40 and limit 440, x=30 and x=500 are
                                    // skipped, while x=200 animates.
                                    if (!(onLeft && newX > m.dragOffset || !onLeft && newX < m.dragOffset)) {
                                        val moveDistance = newX - m.touchDownX
                                        // The animation runs from the previous displacement to the
                                        // new one. For example, with touch-down 40, dragX 120 and
                                        // newX 200, it goes from 80 to 160. fillAfter keeps the
                                        // view at the end position between these 10ms steps.
                                        val anim = TranslateAnimation(m.dragX - m.touchDownX, moveDistance, 0f, 0f)
                                        anim.fillAfter = true
                                        anim.duration = 10L
                                        anim.setAnimationListener(CallbackAdapter(m))
                                        view.startAnimation(anim)
                                        // Storing newX makes the next step start where this one
                                        // ended.
                                        m.dragX = newX
                                        true
                                    } else {
                                        DragTrack.LOG
                                        true
                                    }
                                } else {
                                    DragTrack.LOG
                                    true
                                }
                            }
                        } else {
                            false
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        if (m.dragging) {
                            val upX = event.x
                            val onRight = m.isHandleOnLeft
                            // On release, the handle snaps to the side once it has passed half the
                            // travel distance. With width 500 and handle 100, that means upX above
                            // 200 here, or below -200 in the mirrored case. Any other release
                            // resets the drag.
                            if (onRight && upX > (m.width - m.dragHandle!!.width) / 2) {
                                DragTrack.LOG
                                m.animateToSide()
                                true
                            } else if (!onRight && upX < (m.width - m.dragHandle!!.width) * -1 / 2) {
                                DragTrack.LOG
                                m.animateToSide()
                                true
                            } else {
                                m.resetDrag()
                                true
                            }
                        } else {
                            false
                        }
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        if (m.dragging) {
                            val cancelX = event.x
                            val onRight = m.isHandleOnLeft
                            // A cancel compares against the full drag limit, not the halfway
                            // point.
                            if (onRight && cancelX > m.dragOffset || !onRight && cancelX < m.dragOffset) {
                                m.animateToSide()
                                DragTrack.LOG
                            } else {
                                m.resetDrag()
                            }
                            true
                        } else {
                            false
                        }
                    }
                    else -> false
                }
            }
            1 -> {
                val m = target as RecipientsBarFragment
                RecipientsBarFragment.LOG
                // lookupPending is true only while the entry's backspace count, recipient
                // highlight and focus are reset. Returning false leaves the touch to the view's
                // own handling.
                m.lookupPending = true
                val cetv = view as ContactsEntryTextView
                cetv.backspaceCount = 0
                m.highlightLastRecipient(false)
                cetv.clearFocus()
                m.lookupPending = false
                false
            }
            2 -> {
                val m = target as OverlayHandle
                val zero = OverlayHandle.ZERO_VALUE
                // This uses event.action, not actionMasked, so multi-touch pointer actions carry
                // index bits and fall into the else branch, which resets the helper.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Raw screen coordinates are passed to the drag helper.
                        m.dragHelper!!.onDrag(m, event.rawX, event.rawY)
                        m.isPressed = true
                        true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dragging = m.dragHelper!!.isDragging()
                        if (dragging) {
                            val intercepted = m.dragHelper!!.intercept(event)
                            if (!intercepted) {
                                m.dragHelper!!.onTouch(event)
                            }
                            // dragging is already true here, so a move is consumed only when the
                            // helper intercepts it. Otherwise the event goes to onTouch and is
                            // reported as unconsumed.
                            dragging && intercepted
                        } else {
                            false
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // A release counts as a click unless the helper reports that the click was
                        // consumed. An active drag is then finished, and the pressed state is
                        // cleared either way.
                        if (!m.dragHelper!!.isClickConsumed()) {
                            m.performClick()
                        }
                        if (m.dragHelper!!.isDragging()) {
                            m.dragHelper!!.onTouch(event)
                        }
                        m.isPressed = false
                        true
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        m.dragHelper!!.onTouch(event)
                        false
                    }
                    else -> {
                        m.dragHelper!!.reset()
                        false
                    }
                }
            }
            else -> {
                val m = target as Context
                TypefaceHelper.instance
                val consumedActions = listOf(MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL)
                // Only release and cancel events are consumed, and only while a context menu is
                // open. All other actions return false.
                if (event.action in consumedActions) {
                    (m as ContextMenuTracker).contextMenuOpen
                } else {
                    false
                }
            }
        }
    }
}
