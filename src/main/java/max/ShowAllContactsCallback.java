/*
 * A no-argument function object: invoking it asks NavigationHelper for an intent to the main
 * activity class, with a bundle that names the contacts tab under TabId, and starts it from the
 * overlay controller's context.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cysadex.global.frontend.MainTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs after the overlay has collapsed: opens the app's main screen on the contacts tab.
 */
public final class ShowAllContactsCallback extends Lambda implements Function0 {
    public final OverlayController controller;

    public ShowAllContactsCallback(OverlayController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public Object invoke() {
        Context context = controller.context;
        NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
        Bundle bundle = new Bundle();
        bundle.putSerializable("TabId", MainTab.CONTACTS);
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when the controller's context is not an
        // activity.
        context.startActivity(navigationHelper.buildIntent(context, navigationHelper.getMainActivityClass(), bundle, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return Unit.INSTANCE;
    }
}
