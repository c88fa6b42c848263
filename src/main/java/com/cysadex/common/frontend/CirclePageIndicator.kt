package com.cysadex.common.frontend

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

import com.cysadex.cp.New_Horizon_Communications_1216.R

import max.AppLog2
import max.OnPageSelectedListener

/**
 * Custom indicator [android.view.View] that displays the number of pages in the view pager and
 * highlights the current page.
 *
 */
class CirclePageIndicator(context: Context,
                          attrs: AttributeSet)
    : View(context, attrs), ViewPager.OnPageChangeListener {

    /**
     * The foreground [android.graphics.Paint] to use when drawing the active page.
     */
    private val activePaint: Paint

    /**
     * The background [android.graphics.Paint] to use when drawing all the non-active pages.
     */
    private val inactivePaint: Paint

    /**
     * The radius of each circle that is drawn in this indicator.
     */
    private val radius: Float

    /**
     * The spacing between each circle that is drawn in this indicator.
     */
    private val spacing: Float

    /**
     * The [ViewPager] this indicator is attached to.
     */
    var pager: ViewPager? = null

    /** Shows the pages of [viewPager], following its page changes. */
    fun setViewPager(viewPager: ViewPager) {
        pager?.removeOnPageChangeListener(this)
        pager = viewPager
        viewPager.addOnPageChangeListener(this)
        invalidate()
    }

    /**
     * The index of the current page.
     */
    protected var currentPage = 0

    /**
     * The current pixel offset of the current page.
     */
    protected var pageOffsetPixels = 0

    /**
     * The view pager page change listener.
     */
    var pageChangeListener: OnPageSelectedListener? = null

    /**
     * The scroll state of [pager]
     */
    private var scrollState = 0

    init {

        // Sizes are in dp, converted to pixels. At density 2.0 the radius is 8px and the spacing
        // 24px, so centres sit 24px apart and neighbouring dots leave an 8px gap.
        val densityFactor = resources.displayMetrics.density
        this.radius = 4 * densityFactor
        this.spacing = 12 * densityFactor
        LOG.verbose("init")

        this.activePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        activePaint.style = Paint.Style.FILL
        activePaint.color = ContextCompat.getColor(context, R.color.BRAND_ICON_TINT_INVERT)
        activePaint.alpha = 255

        this.inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        inactivePaint.style = Paint.Style.FILL
        inactivePaint.color = ContextCompat.getColor(context, R.color.BRAND_ICON_TINT_INVERT)
        // 179 of 255 is about 70% opacity. Both paints use the same colour, so alpha alone tells
        // the active dot apart.
        inactivePaint.alpha = 179

    }

    override fun onDraw(canvas: Canvas) {
        LOG.verbose("onDraw")
        super.onDraw(canvas)

        val paintFactory: (Int) -> Paint
        val pageCount: Int

        val activePageIndex: Int

        // In the layout editor no pager is attached, so a fixed preview of five dots with the
        // first one active is drawn.
        if (isInEditMode()) {
            pageCount = 5
            activePageIndex = 0
            paintFactory = { if (it == 0) activePaint else inactivePaint }
        } else {

            val viewPager = pager
            if (viewPager != null && viewPager.adapter != null) {
                pageCount = viewPager.adapter!!.count
                // Integer division: while the scroll offset is under one pager width this adds 0,
                // so the active dot stays on currentPage until the pager reports the next
                // position.
                activePageIndex = currentPage + pageOffsetPixels / viewPager.width
                paintFactory = { if (it == activePageIndex) activePaint else inactivePaint }
            } else {
                LOG.warn("No view pager " + pager)
                // With no pager or adapter, a single active dot is drawn.
                pageCount = 1
                activePageIndex = 0
                paintFactory = { if (it == activePageIndex) activePaint else inactivePaint }
            }
        }

        // Centres the row horizontally. For example, width 200, 5 pages and spacing 24 give a
        // first centre at 100 - 48 = 52 and a last centre at 148. Dots are drawn at y = radius, so
        // they touch the top edge.
        var drawLocationX = getWidth() / 2.0f - (pageCount - 1) * spacing / 2

        // A page count of 0 gives an empty range, and nothing is drawn.
        for (i in 0..(pageCount - 1)) {
            LOG.verbose("drawCircle")
            canvas.drawCircle(drawLocationX, radius, radius, paintFactory(i))
            drawLocationX += spacing
        }
    }


    //Implementation of ViewPager.OnPageChangeListener:

    override fun onPageScrollStateChanged(state: Int) {
        LOG.verbose("onPageScrollStateChanged")
        // Kept so that onPageSelected can tell whether a drag or settle is still under way.
        scrollState = state
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        LOG.verbose("onPageScrolled")
        // Called on every scroll frame, so the dots follow the drag.
        currentPage = position
        pageOffsetPixels = positionOffsetPixels
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        LOG.verbose("onPageSelected")
        // During a scroll, onPageScrolled already keeps currentPage up to date, so a selection is
        // applied here only when the pager is idle.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            LOG.verbose("onPageSelected")
            currentPage = position
            invalidate()
        }
        // Also update our view pager page change listener (so that we can pass on the event).
        pageChangeListener?.onPageSelected(position)
    }

    companion object {

        private val LOG = AppLog2(CirclePageIndicator::class.java)
    }

}
