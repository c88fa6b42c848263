package com.cysadex.settings.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Simple divider for settings screens
 */
class SettingsDividerView(context: Context, attrs: AttributeSet) : View(context, attrs)
