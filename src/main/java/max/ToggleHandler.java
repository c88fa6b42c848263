package max;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Updates the circular background of an item's icon when its toggle state changes.
 */
public final class ToggleHandler extends Lambda implements Function1 {
    public final SwitchListAdapter.ItemHolder target;

    public ToggleHandler(SwitchListAdapter.ItemHolder pref) {
        super(1);
        this.target = pref;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is unboxed, so a null or non-Boolean argument throws here.
        boolean isOn = (Boolean) obj;
        ImageViewExtKt.setCircleBackgroundWithDefault(this.target.icon, isOn, 0, 2);
        return Unit.INSTANCE;
    }
}
