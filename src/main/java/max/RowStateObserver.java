package max;

import com.cysadex.overlay.ui.OverlayButtonState;

/**
 * Keeps an overlay row's state in step with its state LiveData and redraws the row.
 */
public final class RowStateObserver implements ValueConsumer<OverlayButtonState> {
    public final OverlayController.OverlayRow row;

    public RowStateObserver(OverlayController.OverlayRow row) {
        this.row = row;
    }

    @Override
    public void accept(OverlayButtonState state) {
        if (state == null) {
            return;
        }
        row.state = state;
        row.updateAppearance();
    }
}
