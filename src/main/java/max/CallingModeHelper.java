/*
 * Subscribes a click handler, built from the activity and index, to observable data under a
 * lifecycle owner, then returns the activity's view model.
 */
package max;

import com.cysadex.settings.frontend.CallingModeActivity;

public final class CallingModeHelper {
    public static CallingModeViewModel launch(CallingModeActivity callingModeActivity, int i, ObservableData observableData, CallingModeActivity callingModeActivity2) {
        observableData.observe(callingModeActivity2, new CallingModeClickHandler(callingModeActivity, i));
        return callingModeActivity.getViewModel();
    }
}
