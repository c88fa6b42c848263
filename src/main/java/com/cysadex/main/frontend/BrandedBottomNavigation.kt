/*
 * Bottom navigation bar that sets its brand look from resources when it is built: item titles
 * always shown, plus notification badge, background, active-item and inactive-item colours. When
 * the BRAND_LOCK_TAB_BAR_ITEM_TEXT_COLOR boolean resource is true, it also attaches a
 * LayoutChangeListener to itself.
 */
package com.cysadex.main.frontend

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.LayoutChangeListener

class BrandedBottomNavigation(context: Context, attrs: AttributeSet?) : AHBottomNavigation(context, attrs) {
    init {
        setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW)
        setNotificationBackgroundColor(ContextCompat.getColor(context, R.color.TAB_NOTIFY_COLOR))
        setDefaultBackgroundColor(ContextCompat.getColor(context, R.color.BRAND_TAB_BAR_BACKGROUND_COLOR))
        setAccentColor(ContextCompat.getColor(context, R.color.BRAND_TAB_BAR_ACTIVE_ITEM_COLOR))
        setInactiveColor(ContextCompat.getColor(context, R.color.BRAND_TAB_BAR_INACTIVE_ITEM_COLOR))
        val brandLockTabBarItemTextColor = context.resources.getBoolean(R.bool.BRAND_LOCK_TAB_BAR_ITEM_TEXT_COLOR)

        // The listener is added only when the flag is true. With the flag false, nothing here
        // reacts to layout changes.
        if(brandLockTabBarItemTextColor) {
            addOnLayoutChangeListener(LayoutChangeListener(this))
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
