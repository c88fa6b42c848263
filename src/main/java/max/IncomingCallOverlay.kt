package max

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Overlay shown over the native incoming call screen while the incoming-call state lasts
 * (OverlayManager starts and cancels it, as CloseDialogsManager did); it names the app and a tap dismisses it.
 */
class IncomingCallOverlay(context: Context) : OverlayPresenter(context, R.layout.overlay_message_simple, 17) {
    init {
        view.findViewById<TextView>(R.id.overlay_message_simple_text).text =
            context.getString(R.string.overlay_open_app, context.getString(R.string.BRAND_NAME))
        view.findViewById<View>(R.id.overlay_message_spinner_group).visibility = View.GONE
        view.findViewById<View>(R.id.tap_to_dismiss_text).visibility = View.VISIBLE
        view.setOnClickListener(ClickDispatcher(this))
        // The window is added once this is built, as the other overlays do.
        handler.post(ActionRunnable2(this))
    }

    companion object {
        @JvmField
        val LOG = AppLog2(IncomingCallOverlay::class.java)
    }
}
