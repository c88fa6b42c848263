package com.cysadex.common.frontend

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

import com.cysadex.cp.New_Horizon_Communications_1216.R

import max.BaseActivity
import max.BaseAppCompatActivity
import max.ClickDispatcher

/**
 *  MaxToolbar is a wrapper around the standard android toolbar which lets
 *  activities share the code that sets up the look and feel of toolbars.
 *  It supports
 *  * titles keyed off resids as well as text
 *  * a standard back or close navigation button
 */
class MaxToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    companion object {

        // Static constant
        const val NONE = 0
    }

    /** Setup a toolbar.
      *
      * @param title               the title text to be displayed.
      * @param navigationButton    which button to show on the left.
      * @param showLogo            whether to show the app logo.
      */
    fun setupFromActivity(activity: BaseActivity,
                          @StringRes title: Int,
                          navigationButton: NavigationButton = NavigationButton.BACK,
                          showLogo: Boolean = false) {
        // Set the action bar as the toolbar so that the activity can manipulate it
        activity.getDelegate().setSupportActionBar(this)

        // If we don't want to show the logo (the default), turn off the logo.
        if (!showLogo) {
            // Relies on the call above having made this toolbar the action bar. A null action bar
            // throws here.
            val actionBar = activity.getSupportActionBar()!!
            actionBar.setDisplayUseLogoEnabled(false)
        }

        // Set the title
        setTitle(title)

        // Set the background colour
        setBackgroundResource(R.color.BRAND_BACKGROUND_COLOR)

        // Set the left navigation button
        when (navigationButton) {
            NavigationButton.BACK -> {
                setBackNavigation()
            }
            NavigationButton.CLOSE -> {
                setTintedNavigationIcon(R.drawable.ic_close_white_24dp)
                setNavigationContentDescription(R.string.close_button_contdesc)
            }
        }

        // BACK and CLOSE share this listener; the choice changes only the icon and the content
        // description.
        setNavigationOnClickListener(ClickDispatcher(activity))
    }

    /** Setup a toolbar.
      *
      * @param titleId    the resource id of the title text to be displayed.
      * @param navigationButton    which button to show on the left.
      * @param showLogo    whether to show the app logo.
      */
    fun setTitleFromResource(activity: BaseAppCompatActivity,
                             @StringRes titleId: Int,
                             navigationButton: NavigationButton = NavigationButton.BACK,
                             showLogo: Boolean = false) {
        // Convert the resid string to and actual string.
        val titleString = activity.getString(titleId)

        // Then do the work
        setupToolbar(activity, titleString, navigationButton, showLogo)
    }


    /**
     * Runs during construction, so the toolbar_title style is in place before setupFromActivity or
     * setupToolbar set a title.
     */
    init {
        // Set the text appearance of the title
        val toolbarContext = getContext()
        setTitleTextAppearance(toolbarContext, R.style.toolbar_title)
    }


    /**
     * Enumerates the possible things that can be displayed on the left button
     */
    enum class NavigationButton {
        BACK, CLOSE
    }


    private fun setTintedNavigationIcon(iconId: Int) {
        // Throws if the drawable cannot be loaded. The tint is applied in code, so the white icon
        // takes the BRAND_ICON_TINT_INVERT colour.
        val icon = ContextCompat.getDrawable(context, iconId)!!
        val color = ContextCompat.getColor(context,
                R.color.BRAND_ICON_TINT_INVERT)
        icon.setTint(color)
        setNavigationIcon(icon)
    }


    /** Sets this toolbar up as the activity's action bar with a back button and the title. */
    fun setUp(activity: BaseAppCompatActivity, @StringRes titleId: Int) {
        setTitleFromResource(activity, titleId)
    }

    /** Shows the standard back navigation icon. */
    fun showNavigationIcon() {
        setBackNavigation()
    }


    /**
     * Changes only the icon and the description; the click listener is left as it was.
     */
    fun setBackNavigation() {
        setTintedNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        setNavigationContentDescription(R.string.back_button_contdesc)
    }


    /**
     * Takes already resolved text and repeats the steps of setupFromActivity, except that it sets
     * the action bar on the activity itself rather than through its delegate. Changes to one
     * should be made to both.
     */
    fun setupToolbar(activity: BaseAppCompatActivity,
                     title: String,
                     navigationButton: NavigationButton,
                     showLogo: Boolean) {

        // Set the action bar as the toolbar so that the activity can manipulate it
        activity.setSupportActionBar(this)

        // If we don't want to show the logo (the default), turn off the logo.
        if (!showLogo) {
            // The action bar was just set to this toolbar above; a null one throws here.
            val actionBar = activity.getSupportActionBar()!!
            actionBar.setDisplayUseLogoEnabled(false)
        }

        // Set the title
        setTitle(title)

        // Set the background colour
        setBackgroundResource(R.color.BRAND_BACKGROUND_COLOR)

        // Set the left navigation button
        when (navigationButton) {
            NavigationButton.BACK -> {
                setBackNavigation()
            }
            NavigationButton.CLOSE -> {
                setTintedNavigationIcon(R.drawable.ic_close_white_24dp)
                setNavigationContentDescription(R.string.close_button_contdesc)
            }
        }

        setNavigationOnClickListener(ClickDispatcher(activity))
    }
}
