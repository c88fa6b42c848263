/*
 * Shared stateless click handler for the overlay bar that only records the click as a user action.
 */
package max;

import android.view.View;

public final class OverlayBarClickListener implements View.OnClickListener {
    public static final OverlayBarClickListener INSTANCE = new OverlayBarClickListener();

    @Override
    public final void onClick(View view) {
        LogTags.log.logUserAction("Clicked on the overlay bar");
    }
}
