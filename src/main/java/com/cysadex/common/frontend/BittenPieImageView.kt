package com.cysadex.common.frontend

import android.content.Context
import android.util.AttributeSet

import com.cysadex.cp.New_Horizon_Communications_1216.R

import max.ImageSource
import max.RawImageView
import max.ShapeDrawable2

/**
 * Image view that shows the bitten_pie raw image, so that it can be used in XML layouts.
 */
class BittenPieImageView(context: Context, attrs: AttributeSet) : RawImageView(context, attrs) {

   /**
    * Supplies the image for this view; it is always the bitten_pie raw resource.
    */
   override fun createImageSource(): ImageSource {
        return ShapeDrawable2(R.raw.bitten_pie)
    }
}
