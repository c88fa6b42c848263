/*
 * Connects RxJava sources and consumers to MainActivity, with an integer kind choosing which
 * behaviour an instance runs. As an ObservableOnSubscribe it registers a receiver or a service
 * connection that feeds the emitter, and attaches a cancellable that undoes it on disposal. As a
 * Consumer it casts each value to the type its kind expects and acts on it. The values are a
 * Boolean, an avatar path String, an Integer account id, a service connection state, a call-bar
 * Boolean, a CoS-change event or a Throwable. On connection, the services taken from the binder
 * are stored on the activity before the tabs, navigation and registration are set up in a fixed
 * order.
 */
package max;

import androidx.core.content.ContextCompat;
import android.content.ComponentName;
import android.os.IBinder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.main.frontend.MainActivity;
import com.cysadex.pjsip.PJSUA;
import com.cysadex.util.tinted.TintedImageView;

import java.io.File;
import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Every branch in both methods switches on the kind fixed at construction, so one kind gives one
 * role.
 */
public final class MainActivityEventHandler implements Consumer, ObservableOnSubscribe {
    /**
     * In accept, kinds 0 to 5 have their own cases and any other value, including 6, falls to the
     * Throwable logger; in subscribe only 6 is special.
     */
    public final int kind;
    /**
     * The activity whose views and fields every branch reads or writes.
     */
    public final MainActivity activity;

    /**
     * Kind 6 registers a CosChangedReceiver and every other kind binds AppService through a
     * ServiceConnectionListener. The last argument of ReceiverUnregisterer differs to match.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        switch (kind) {
            case 6: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActionReceiverBase binding = new CosChangedReceiver(emitter);
                binding.register();
                // Unregisters the receiver when the emitter is disposed
                emitter.setCancellable(new ReceiverUnregisterer(binding, activity, 0));
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ServiceConnectionListener binding = new ServiceConnectionListener(emitter);
                binding.subscribe(activity);
                // The binding is started before the cancellable is attached, and
                // ReceiverUnregisterer later receives that same binding object.
                emitter.setCancellable(new ReceiverUnregisterer(binding, activity, 1));
                return;
            }
        }
    }


    /**
     * Each case casts obj before touching the UI, so a value of the wrong type for the kind throws
     * ClassCastException with nothing changed.
     */
    @Override
    public void accept(Object obj) {
        // Read only by kind 5, to log whether tabs will be rebuilt.
        boolean hasSession = false;
        switch (kind) {
            case 0: {
                // The Boolean's value is never read: any emission calls showCallBar with -1 and
                // false.
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showCallBar(-1, false);
                return;
            }
            case 1: {
                BaseAppCompatActivity baseAppCompatActivity = activity;
                String path = (String) obj;
                Intrinsics.checkNotNullParameter(baseAppCompatActivity, "this$0");
                // The signed-out preference, false when absent, overrides the path, so the
                // placeholder shows even when a real file path arrives.
                if (PreferenceStore2.INSTANCE.getBoolean("signed out", false)) {
                    MainActivity.logger.getClass();
                    ImageView imageView = (ImageView) baseAppCompatActivity.findViewById(R.id.profileImageToolbar);
                    Intrinsics.checkNotNullExpressionValue(imageView, "profileImageToolbar");
                    imageView.setVisibility(View.GONE);
                    ImageView imageView2 = (ImageView) baseAppCompatActivity.findViewById(R.id.profileImagePlaceholder);
                    Intrinsics.checkNotNullExpressionValue(imageView2, "profileImagePlaceholder");
                    imageView2.setVisibility(View.VISIBLE);
                } else if (Intrinsics.areEqual("noAvatarPath", path)) {
                    MainActivity.logger.getClass();
                    ImageView imageView3 = (ImageView) baseAppCompatActivity.findViewById(R.id.profileImageToolbar);
                    Intrinsics.checkNotNullExpressionValue(imageView3, "profileImageToolbar");
                    imageView3.setVisibility(View.GONE);
                    ImageView imageView4 = (ImageView) baseAppCompatActivity.findViewById(R.id.profileImagePlaceholder);
                    Intrinsics.checkNotNullExpressionValue(imageView4, "profileImagePlaceholder");
                    imageView4.setVisibility(View.VISIBLE);
                } else {
                    // Any other string is taken as a file path: the toolbar image is shown, the
                    // placeholder hidden, and the image loaded from new File(path).
                    MainActivity.logger.getClass();
                    ImageView imageView5 = (ImageView) baseAppCompatActivity.findViewById(R.id.profileImageToolbar);
                    Intrinsics.checkNotNullExpressionValue(imageView5, "profileImageToolbar");
                    imageView5.setVisibility(View.VISIBLE);
                    ImageView imageView6 = (ImageView) baseAppCompatActivity.findViewById(R.id.profileImagePlaceholder);
                    Intrinsics.checkNotNullExpressionValue(imageView6, "profileImagePlaceholder");
                    imageView6.setVisibility(View.GONE);
                    ImageView imageView7 = (ImageView) baseAppCompatActivity.findViewById(R.id.profileImageToolbar);
                    Intrinsics.checkNotNullExpressionValue(imageView7, "profileImageToolbar");
                    ImageViewExtKt.loadFile(imageView7, new File(path));
                }
                return;
            }
            case 2: {
                MainActivity mainActivity = activity;
                // Unboxing in intValue means a null emission throws NullPointerException.
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showCallBar(num.intValue(), PJSUA.Companion.isActiveCallOngoing());
                return;
            }
            case 3: {
                MainActivity mainActivity2 = activity;
                Countable countable = (Countable) obj;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                Intrinsics.checkNotNullParameter(countable, "serviceConnectionState");
                // Index 0 is the connected case, handled in the else branch through a cast to
                // ConnectedState; index 1 drops the session, call info and rating references; any
                // other index does nothing.
                int count = EnumMappings.toZeroBasedIndex(countable.count());
                if (count != 0) {
                    if (count == 1) {
                        mainActivity2.callInfoProvider = null;
                        mainActivity2.userSession = null;
                        mainActivity2.ratingController = null;
                    }
                }
                else {
                    ConnectedState connectedState = (ConnectedState) countable;
                    IBinder binder = connectedState.binder;
                    ComponentName componentName = connectedState.componentName;
                    // A plain cast: a binder that does not implement RemoteServiceInterface2
                    // throws ClassCastException here.
                    RemoteServiceInterface2 service = (RemoteServiceInterface2) binder;
                    // userSession must be set before the coroutine launch and the forced-logout
                    // start. The checkNotNull below relies on getAccountService having returned
                    // non-null.
                    mainActivity2.userSession = service.getAccountService();
                    // The coroutine is launched on the main dispatcher taken from globalState,
                    // inside the activity's lifecycle scope, with a null second argument.
                    BuildersKt.launch(AppUtilsKt.getLifecycleScope(mainActivity2), mainActivity2.globalState.getValue().getDispatchers().main(), CoroutineStart.DEFAULT, new AppServiceSubscriptionCoroutine(mainActivity2, null));

                    mainActivity2.stateHolder = service.getCallService();
                    mainActivity2.ratingController = service.getRating();
                    // Called after ratingController is assigned, so the icon is built against the
                    // controller from this connection.
                    mainActivity2.showRatingIcon((ImageView) mainActivity2.findViewById(R.id.toolbarRating));
                    ForcedLogoutHandler forcedLogoutHandler = mainActivity2.loggedInHelper;
                    // An unset loggedInHelper throws UninitializedPropertyAccessException; the
                    // throw null after it is never reached.
                    if (forcedLogoutHandler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loggedInHelper");
                        throw null;
                    }
                    AccountService account2 = mainActivity2.userSession;
                    Intrinsics.checkNotNull(account2);
                    forcedLogoutHandler.start(mainActivity2, account2);
                    MainActivity.logger.info("onServiceConnected " + componentName.getShortClassName());

                    // The tab helper receives the binder and session before setupTabs,
                    // refreshStatusIcon and navigation run, in that order.
                    MainTabHelper tabManager = mainActivity2.mainTabHelper;
                    if (tabManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainTabHelper");
                        throw null;
                    }
                    tabManager.onServiceBound(binder, mainActivity2.userSession);

                    mainActivity2.setupTabs();

                    mainActivity2.refreshStatusIcon();

                    // Tab choice order: a tab already held in selectedTab; otherwise
                    // NavigationHelper's current tab if it exists and is enabled; otherwise the
                    // default tab resolved for this activity.
                    MainTab mainTab = mainActivity2.selectedTab;
                    if (mainTab != null) {
                        mainActivity2.navigateToTab(mainTab);

                    } else {
                        MainTab mainTab2 = NavigationHelper.INSTANCE.getCurrentTab();
                        if (mainTab2 == null || !mainTab2.isTabEnabled()) {
                            mainTab2 = MainTab.Companion.resolveDefaultTab(mainActivity2);
                            mainTab2.name();
                        }
                        mainActivity2.navigateToTab(mainTab2);
                    }
                    // These three calls run after navigation, so updateTabIndicator sees the tab
                    // type just selected together with the current window focus.
                    MainTabHelper mainTabHelper = mainActivity2.mainTabHelper;
                    if (mainTabHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainTabHelper");
                        throw null;
                    }
                    mainTabHelper.showCrashDetectedDialogIfNeeded();
                    mainTabHelper.updateTabIndicator(mainActivity2.hasWindowFocus(), mainActivity2.getCurrentTabType());
                    mainTabHelper.startRegistrationServices();
                    return;
                }
                return;
            }
            case 4: {
                Boolean show = (Boolean) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null Boolean fails this check before it is unboxed on the next line.
                Intrinsics.checkNotNullExpressionValue(show, "show");
                boolean booleanValue = show;
                CallController callAccount = activity.callAccount;
                boolean hasActiveCalls;
                Collection calls;
                // True only when a call controller exists and getCalls returns a non-null,
                // non-empty collection.
                if (callAccount != null && (calls = callAccount.getCalls()) != null) {
                    hasActiveCalls = !calls.isEmpty();
                } else {
                    hasActiveCalls = false;
                }
                CallPullManager callPullManager = activity.loginStateObservable;
                // Without a CallPullManager this is false; otherwise latestCallState is checked
                // for call-jump availability.
                boolean isCallJumpAvailable = callPullManager == null ? false : callPullManager.isCallJumpAvailable(activity.latestCallState);
                // Priority: the meeting flag first, then active calls, then hiding. With show
                // false, no calls and call jump available, no branch runs and the bar keeps its
                // previous state.
                if (booleanValue) {
                    View findViewById = activity.findViewById(R.id.callAvailableBar);
                    Intrinsics.checkNotNullExpressionValue(findViewById, "callAvailableBar");
                    findViewById.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.callAvailableBar).setContentDescription(activity.getString(R.string.return_to_active_meeting_contdesc));
                    ((TextView) activity.findViewById(R.id.callTextTop)).setText(R.string.return_to_meeting_bar_active_meeting);
                    ((TextView) activity.findViewById(R.id.callTextBottom)).setText(R.string.return_to_meeting_bar_tap_to_return);
                    FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.callLogContactPicContainer);
                    Intrinsics.checkNotNull(frameLayout);
                    frameLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.circle_background));
                    ((TintedImageView) activity.findViewById(R.id.callUserIcon)).setImageResource(R.drawable.meeting_logo);
                    // Padding of 8 dp, converted to pixels, applied equally on all four sides of
                    // the meeting logo.
                    int dpToPx = TypefaceHelper.INSTANCE.dpToPx(8, activity);
                    ((TintedImageView) activity.findViewById(R.id.callUserIcon)).setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                    activity.findViewById(R.id.callAvailableBar).setOnClickListener(new MainActivityClickListener(activity, 5));

                } else if (hasActiveCalls) {
                    View findViewById2 = activity.findViewById(R.id.callAvailableBar);
                    Intrinsics.checkNotNullExpressionValue(findViewById2, "callAvailableBar");
                    findViewById2.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.callAvailableBar).setContentDescription(activity.getString(R.string.return_to_active_call_contdesc));
                    // Text and icon for this case come from showCallBar, called with the first
                    // account id and whether a call is active.
                    activity.showCallBar(activity.getFirstAccountId(), PJSUA.Companion.isActiveCallOngoing());

                } else if (!isCallJumpAvailable) {
                    View findViewById3 = activity.findViewById(R.id.callAvailableBar);
                    Intrinsics.checkNotNullExpressionValue(findViewById3, "callAvailableBar");
                    findViewById3.setVisibility(View.GONE);
                    // The icon is reset and the click listener removed so the hidden bar keeps
                    // neither the meeting logo nor its handler.
                    activity.resetCallUserIcon();
                    activity.findViewById(R.id.callAvailableBar).setOnClickListener(null);
                }
                return;
            }
            case 5: {
                MainActivity mainActivity3 = activity;
                Intrinsics.checkNotNullParameter(mainActivity3, "this$0");
                AppLog2 logger2 = MainActivity.logger;
                StringBuilder message = new StringBuilder("CoS changed, refresh tab list? ");
                if (mainActivity3.userSession != null) {
                    hasSession = true;
                }
                message.append(hasSession);
                logger2.info(message.toString());
                // userSession is non-null only between a kind 3 connect and a disconnect, so a CoS
                // change arriving outside that window is just logged.
                if (mainActivity3.userSession != null) {
                    mainActivity3.setupTabs();
                    return;
                }
                return;
            }
            default: {
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(th, "throwable");
                // The throwable is logged and nothing is rethrown, so the error ends here.
                MainActivity.logger.errorWithThrowable("Error ->", th);
                return;
            }
        }

    }

    /**
     * The switch has only a default arm, so every kind stores the activity the same way.
     */
    public MainActivityEventHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.activity = mainActivity;
        }
    }
}
