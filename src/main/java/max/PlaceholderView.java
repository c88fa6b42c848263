package max;

import android.view.View;

/**
 * A plain View subclass that adds no behavior.
 */
public class PlaceholderView extends View {
}
