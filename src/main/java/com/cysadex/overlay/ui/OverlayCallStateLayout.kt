/*
 * Declares a RelativeLayout subclass that adds no behaviour of its own.
 */
package com.cysadex.overlay.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class OverlayCallStateLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs, 0)
