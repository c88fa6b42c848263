/*
 * Builds a row from one inflated layout holding a checkbox, title, subtitle, icon, divider and
 * clickable area, and exposes the checkbox state through Checkable. Both constructors inflate the
 * same layout, look up the child views, then fill in text. Title, subtitle and icon become visible
 * only when given a non-null value; otherwise their visibility is left as the layout sets it.
 * isChecked, setChecked and toggle all pass through to the inner CheckBox.
 */
package com.cysadex.common.frontend

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cysadex.cp.New_Horizon_Communications_1216.R

import max.AppLog2

/**
 * A view with a checkbox, an optional icon, a title and an optional subtitle.
 */
class TextAndCheckboxView : RelativeLayout, Checkable {

    /**
     * Each is assigned in both constructors right after inflation, because the lookups only find
     * children once the layout is inflated.
     */
    private val checkBox: CheckBox
    private val titleView: TextView
    private val subtitleView: TextView
    private val iconView: ImageView

    override fun isChecked(): Boolean {
        LOG.verbose("getIsChecked")
        return checkBox.isChecked()
    }

    override fun setChecked(checked: Boolean) {
        LOG.verbose("setIsChecked")
        checkBox.setChecked(checked)
    }

    /**
     * Constructor used when instantiating a [TextAndCheckboxView] from an XML layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RelativeLayout.inflate(context, R.layout.text_and_checkbox_view, this)

        checkBox = findViewById<CheckBox>(R.id.checkbox)
        titleView = findViewById<TextView>(R.id.checkbox_title)
        subtitleView = findViewById<TextView>(R.id.checkbox_subtitle)
        iconView = findViewById<ImageView>(R.id.checkbox_icon)

        // Attributes are read by index into the styleable array. Checked defaults to false when
        // absent, and a missing title or subtitle comes back null, so that view is left untouched.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextAndCheckboxView)

        checkBox.setChecked(typedArray.getBoolean(2, false))

        setCheckboxTitle(typedArray.getString(1))

        setCheckboxSubtitle(typedArray.getString(0))

        // The TypedArray is recycled only after every attribute is read, and must not be used
        // afterwards.
        typedArray.recycle()
    }

    /**
     * Constructor used when instantiating a [TextAndCheckboxView] in code.
     */
    constructor(context: Context?, checkboxTitleString: String,
                checkboxSubtitleString: String?, checkboxIconDrawable: Drawable?,
                showDivider: Boolean) :
            super(context) {
        inflate(context, R.layout.text_and_checkbox_view, this)

        checkBox = findViewById<View>(R.id.checkbox) as CheckBox
        titleView = findViewById<TextView>(R.id.checkbox_title)
        subtitleView = findViewById<TextView>(R.id.checkbox_subtitle)
        iconView = findViewById<ImageView>(R.id.checkbox_icon)

        setCheckboxTitle(checkboxTitleString)
        setCheckboxSubtitle(checkboxSubtitleString)
        setCheckboxIcon(checkboxIconDrawable)


        // GONE removes the divider from layout so it takes no space; the XML constructor never
        // hides it.
        if (!showDivider) {
            findViewById<View>(R.id.checkbox_divider).setVisibility(View.GONE)
        }
    }

    /**
     * The listener goes to the clickable-area child, not the row, so taps outside that area don't
     * reach it; null clears it.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        findViewById<View>(R.id.checkbox_clickable_area).setOnClickListener(listener)
    }

    // Set the title of the checkbox
    private fun setCheckboxTitle(checkboxTitleString: String?) {
        if (checkboxTitleString != null) {
            titleView.setText(checkboxTitleString)
            titleView.setVisibility(View.VISIBLE)
        }
    }

    // Set the subtitle to the checkbox
    private fun setCheckboxSubtitle(checkboxSubtitleString: String?) {
        if (checkboxSubtitleString != null) {
            subtitleView.setText(checkboxSubtitleString)
            subtitleView.setVisibility(View.VISIBLE)
        }
    }

    // Set the icon
    private fun setCheckboxIcon(checkboxIconDrawable: Drawable?) {
        if (checkboxIconDrawable != null) {
            iconView.setImageDrawable(checkboxIconDrawable)
            iconView.setVisibility(View.VISIBLE)
        }
    }

    override fun toggle() {
        checkBox.toggle()
    }

    companion object {

        private val LOG = AppLog2(TextAndCheckboxView::class.java)
    }
}
