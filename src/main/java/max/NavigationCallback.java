/*
 * Bundles several unrelated callbacks behind one class that holds two captured values, first and
 * second. The constructor used decides their types, and with them which interface method may be
 * called. A LocationPermissionManager and Function1 pair drives onActivityResult, and a
 * MainActivity and TabAdapter pair drives onTabSelected. A connection and supplier pair drives
 * get, a filter and class pair drives test, and a connection-attempt state and address pair drives
 * onChannelSelected. Calling a method on an instance built from a different pair fails with a
 * ClassCastException. get and onChannelSelected reach non-public library methods through
 * reflection in callHidden.
 */
package max;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.main.frontend.BrandedBottomNavigation;
import com.cysadex.main.frontend.MainActivity;
import com.cysadex.util.frontend.NoSwipePager;
import com.cysadex.vm.frontend.InboxListFragment;

import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackReactor;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.ConnectionAttemptState;
import org.jivesoftware.smack.util.Predicate;
import org.jivesoftware.smack.util.Supplier;
import org.jivesoftware.smack.util.rce.RemoteConnectionEndpoint;
import kotlin.jvm.functions.Function1;

public final class NavigationCallback implements AHBottomNavigation.OnTabSelectedListener, ActivityResultCallback, OverflowMenuHelper.Listener,
        Supplier, Predicate, SmackReactor.ChannelSelectedCallback {

    // Captured values; their types depend on the constructor used.
    public final Object first;
    public final Object second;

    @Override
    public void onActivityResult(Object o) {
        // Needs the instance built from a LocationPermissionManager and a Function1.
        LocationPermissionManager helper = (LocationPermissionManager) this.first;
        Function1 callback = (Function1) this.second;
        ActivityResult result = (ActivityResult) o;
        AppLog2 unusedLogger = LocationPermissionManager.LOG;
        // -1 is the platform's RESULT_OK, meaning location settings were turned on. If permission
        // is already held, the stored preferences are updated for LOCATION; otherwise a permission
        // request starts, and the callback is not invoked on either path.
        if (result.resultCode == -1) {
            LocationPermissionManager.LOG.info("Location settings enabled");
            if (helper.permissionManager.hasLocationPermission()) {
                helper.permissionManager.updatePermissionPreferences(new Permission[]{Permission.LOCATION}, false, false);
            } else {
                helper.ensureLocationPermission();
            }
        } else {
            LocationPermissionManager.LOG.info("Location settings not enabled");
            // Only the not-enabled path reports back through the callback, with false.
            callback.invoke(Boolean.FALSE);
        }
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        // Needs the instance built from a MainActivity and a TabAdapter.
        MainActivity activity = (MainActivity) this.first;
        TabAdapter adapter = (TabAdapter) this.second;
        AppLog2 unusedLogger = MainActivity.logger;
        AppLog2 logger = MainActivity.logger;
        AHBottomNavigation bottomNavigation = (BrandedBottomNavigation) activity.findViewById(R.id.bottomNavigation);
        BottomNavigationItem item;
        // Valid positions run from 0 to size - 1; any other position logs a warning and leaves
        // item null.
        if (position >= 0 && position <= bottomNavigation.items.size() - 1) {
            item = bottomNavigation.items.get(position);
        } else {
            Log.w("AHBottomNavigation",
                    new StringBuilder("The position is out of bounds of the items (")
                            .append(bottomNavigation.items.size()).append(" elements)").toString());
            item = null;
        }
        MessageLogger3.log("Clicked Bottom Nav button '", item.getTitle(activity.getApplicationContext()), "'",
                wasSelected ? ", was already selected" : "", logger);
        // Tab-switch work runs only when a tab other than the current one was tapped.
        if (!wasSelected) {
            View view = (ImageView) activity.findViewById(R.id.toolbarSearch);
            // The toolbar search icon is visible only on the first tab, position 0.
            view.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            ((NoSwipePager) activity.findViewById(R.id.activityMainViewPager)).setCurrentItem(position, false);
            activity.refreshTabViews();
            activity.refreshToolbar();
            // Selection mode is turned off so it does not carry over into the newly shown page.
            SelectableListFragment listFragment = activity.getSelectableListFragment();
            if (listFragment != null) {
                listFragment.setSelectionMode(false);
            }
            // Read after the pager change, then recorded in NavigationHelper and sent to
            // analytics.
            MainTab tab = activity.getCurrentTab();
            NavigationHelper tracker = NavigationHelper.INSTANCE;
            tracker.setCurrentTab(tab);
            AnalyticsTracker.trackEventWithData(activity.getAnalytics(), "Tab opened", "Tab", tab, false, 8);
            // Pops one back-stack entry, if there is one, and lets the activity react to the pop.
            if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                activity.getSupportFragmentManager().popBackStackImmediate();
                activity.onBackStackPopped();
            }
            // The rating icon is shown only when a rating controller exists.
            if (activity.ratingController != null) {
                activity.showRatingIcon((ImageView) activity.findViewById(R.id.toolbarRating));
            }
            // The voicemail list is marked shown before the phone tab is shown. Every other tab instead
            // tells the phone fragment it is hidden.
            PhoneTabsFragment phoneFragment = adapter.findFragment(PhoneTabsFragment.class);
            if (phoneFragment != null) {
                if (tab == MainTab.PHONE) {
                    InboxListFragment voicemails = phoneFragment.getInboxFragment();
                    if (voicemails != null) {
                        InboxListFragment.FolderVisibility player = voicemails.getListLoaded();
                        if (player != null) {
                            player.onShown();
                        }
                    }
                    phoneFragment.refreshCallLogTab();
                    phoneFragment.refreshCallLogIfVisible();
                } else {
                    phoneFragment.hideInboxPanel();
                }
            }
        }
        // Tapping the already selected tab pops one back-stack entry, hides the toolbar shadow and
        // refreshes the toolbar; with an empty back stack it does nothing.
        if (wasSelected && activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStackImmediate();
            activity.onBackStackPopped();
            View view = (LinearLayout) activity.findViewById(R.id.toolbarShadow);
            view.setVisibility(View.GONE);
            activity.refreshToolbar();
        }
        // Every path reports the selection as handled.
        return true;
    }

    public NavigationCallback(Context context, String value) {
        this.first = context;
        this.second = value;
    }

    public NavigationCallback(MainActivity mainActivity, TabAdapter tabAdapter) {
        this.first = mainActivity;
        this.second = tabAdapter;
    }

    public NavigationCallback(LocationPermissionManager helper, Function1 callback) {
        this.first = helper;
        this.second = callback;
    }

    public NavigationCallback(AbstractXMPPConnection connection, Supplier supplier) {
        this.first = connection;
        this.second = supplier;
    }

    public NavigationCallback(StanzaFilter filter, Class type) {
        this.first = filter;
        this.second = type;
    }

    public NavigationCallback(ConnectionAttemptState state,
            RemoteConnectionEndpoint.InetSocketAddressCoupling address) {
        this.first = state;
        this.second = address;
    }

    /**
     * Needs the instance built from a connection and a Supplier. Because of the short-circuit OR,
     * hasCurrentConnectionException runs on the captured connection only when the supplier yields
     * false.
     */
    @Override
    public Object get() {
        // The wait ends when the condition holds or the connection has failed.
        return ((Supplier<Boolean>) second).get() || (Boolean) callHidden(AbstractXMPPConnection.class, "hasCurrentConnectionException",
                new Class<?>[0], first);
    }

    /**
     * Needs the instance built from a connection-attempt state and an address; the library method
     * receives the address, the channel and the key, in that order.
     */
    @Override
    public void onChannelSelected(SelectableChannel channel, SelectionKey key) {
        // Smack 4.4.8 compiles the channel-selected step of establishTcpConnection to this method.
        callHidden(ConnectionAttemptState.class, "lambda$establishTcpConnection$2",
                new Class<?>[] {RemoteConnectionEndpoint.InetSocketAddressCoupling.class, SelectableChannel.class, SelectionKey.class},
                (ConnectionAttemptState) first, (RemoteConnectionEndpoint.InetSocketAddressCoupling) second, channel, key);
    }

    /** Runs the library's non-public step that the captured lambda ran. */
    private static Object callHidden(Class<?> owner, String name, Class<?>[] types, Object target, Object... args) {
        try {
            // getDeclaredMethod finds only methods declared on owner itself, so the name and
            // parameter types must match exactly.
            java.lang.reflect.Method method = owner.getDeclaredMethod(name, types);
            // Needed so that a private method can be invoked from outside its class.
            method.setAccessible(true);
            // An exception thrown inside the invoked method arrives wrapped in
            // InvocationTargetException, which is a ReflectiveOperationException and is therefore
            // rethrown below too.
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            // The message is the method name, and the reflective failure is attached as the cause.
            throw new IllegalStateException(name, e);
        }
    }

    @Override
    public boolean test(Object o) {
        // Needs the instance built from a filter and a Class. The type check runs first, so the
        // filter only sees stanzas of the captured type, and the cast cannot fail.
        return ((Class) second).isInstance(o) && ((StanzaFilter) first).accept((Stanza) o);
    }
}
