/*
 * Single-argument Kotlin function that redraws a settings row's picture container background
 * according to a boolean.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Updates the holder's picture container when the toggled value changes.
 */
public final class SettingToggleHandler extends Lambda implements Function1 {
    public final SettingsAdapter.SettingsHolder settingsHolder;

    @Override
    public Object invoke(Object p1) {
        // The argument must be a non-null Boolean; a null fails when unboxed and another type
        // fails the cast.
        Boolean isOpen = (Boolean)p1;
        ImageViewExtKt.setCircleBackgroundWithDefault(this.settingsHolder.contactOneGroupPictureContainer, isOpen.booleanValue(), 0, 2);
        return Unit.INSTANCE;
    }

    public SettingToggleHandler(SettingsAdapter.SettingsHolder settingsHolder) {
        super(1);
        this.settingsHolder = settingsHolder;
    }
}
