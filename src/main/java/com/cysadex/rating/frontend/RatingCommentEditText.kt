package com.cysadex.rating.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText
import max.ImeBackListener

/**
 * An EditText which notifies a listener when the IME back key is released.
 */
class RatingCommentEditText: TextInputEditText {
  /** Used to listen out for the IME back button */
  private var imeBackListener: ImeBackListener? = null

  /**
   * Only the XML-inflation constructor is provided, so this view can only be created from a
   * layout.
   */
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
    // Reacting only on ACTION_UP fires the listener once per back press, not on both key down and
    // key up.
    if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
      // Let the listener release focus from this EditText.
      imeBackListener?.onImeBack(this)
    }
    // The super result is still returned, so the back key is handled normally as well.
    return super.onKeyPreIme(keyCode, event)
  }

  /**
   * Store a listener that can listen out for ime back through [onKeyPreIme]
   */
  fun setOnEditTextImeBackListener(listener: ImeBackListener) {
    imeBackListener = listener
  }
}
