package max;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that never consumes touch events.
 */
public class TouchListener implements View.OnTouchListener {
	
	/**
	 * The source argument is ignored, and no state is kept.
	 */
	public TouchListener(TouchSource source) {}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
