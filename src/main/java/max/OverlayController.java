/*
 * Runs a floating call overlay in its own window: a handle plus a bar of action rows for
 * favourites, chat, meeting, transfer, switching device, CRM, opening the app and viewing all
 * contacts. The constructor resolves its collaborators through Koin, binds views from the
 * OverlayLayout root, and builds each OverlayRow with an availability flag and a click action. It
 * also registers forever-observers on call-state LiveData, and only onCancel removes them.
 * Collapse and the favourites hand-off run as property animations, recorded in pendingAnimations
 * together with the expanded, animating and fromFavouritesBar flags. onMeetingStatusChanged reads
 * that state to show, defer or replace meeting messages pushed through messageUiData, and most
 * view and window changes are posted to the presenter's handler.
 */
package max;

import androidx.core.content.ContextCompat;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.Property;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.App;
import com.cysadex.overlay.ui.OverlayButtonState;
import com.cysadex.overlay.ui.OverlayCallStateLayout;
import com.cysadex.overlay.ui.OverlayHandle;
import com.cysadex.overlay.ui.OverlayLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinScopeComponent;
import kotlin.Pair;
import org.koin.core.Koin;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Dispatchers;
import org.koin.core.parameter.ParametersHolderKt;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;

public final class OverlayController extends OverlayPresenter implements KoinComponent {
    public static final AppLog2 log = new AppLog2(OverlayController.class);
    public String subtitle;
    public String lastStatusMessage;
    public List<CallStatus> lastCallStatuses;
    /**
     * True while the bar is open. collapse acts only when it is set and clears it as soon as its
     * fade starts, and both onEnd and onMeetingStatusChanged read it to decide whether to
     * collapse.
     */
    public boolean expanded;
    /**
     * Set when hideMinimizedInCallOverlay is asked to hide the handle while pendingAnimations is
     * non-zero, recording that the hide was postponed.
     */
    public boolean hideAfterAnimation;
    /**
     * Meeting status held back while an animation runs or the bar is expanded. Once it is
     * non-null, onMeetingStatusChanged just replaces it with each newer status and returns, so
     * only the latest held status survives.
     */
    public UpliftStatus pendingMeetingStatus;
    /**
     * Set by animateFromFavoritesBar; while it is true, collapse only logs and does nothing.
     */
    public boolean animatingFromFavourites;
    /**
     * Set when either collapse path starts its fade.
     */
    public boolean animatingCollapse;
    /**
     * Chooses the collapse path: true fades out with OverlayCloseListener, false with
     * OverlayHideListener. Both collapse and animateFromFavoritesBar reset it to false.
     */
    public boolean fromFavouritesBar;
    /**
     * Last status that onMeetingStatusChanged handled without deferring. A null value, or one
     * whose inCall is false, sends the next status through the defer-or-show branch.
     */
    public UpliftStatus lastMeetingStatus;
    public String overlayTitle;
    public int lastCallCount;
    public String callTimerText;
    /**
     * Each Koin lookup runs on the first getValue, and SYNCHRONIZED mode makes concurrent first
     * reads share one initialisation.
     */
    public final Lazy ignoredCallsLazy;
    public final Lazy callStateLazy;
    /**
     * Resolves OverlayPermissionHelper, whose overlayWindowType(false) supplies the window type
     * for both layout-param builders.
     */
    public final Lazy displayConfigLazy;
    public final Lazy favouritesLazy;
    /**
     * Coroutine scope on the default dispatcher, cancelled in onCancel.
     */
    public final CoroutineScope coroutineScope;
    public final ActionDispatcher actionDispatcher;
    /**
     * Feeds MessageOverlay. The same LiveData is handed to it as its Koin parameter, and
     * hideMessageOverlay and showMeetingStatusMessage write new models into it.
     */
    public final MutableLiveData<MessageOverlay.UiModel> messageUiData;
    public final MessageOverlay messageViewModel;
    /**
     * Target of the expand animation: the bar's X and Y animate between the handle centre and this
     * rectangle's left and top.
     */
    public Rect overlayBounds;
    /**
     * Read by onEnd: a count from 1 to 4 keeps an expanded bar open, and any other count collapses
     * it.
     */
    public final AtomicInteger visibleRowCount;
    /**
     * Count of running animations, raised when a collapse or the favourites hand-off starts. While
     * it is non-zero, hiding the handle and showing a not-in-call meeting status are postponed.
     */
    public final AtomicInteger pendingAnimations;
    /**
     * Seven observers told apart only by the index given to ObserverFactory. Each is registered
     * with observeForever in the constructor and removed in onCancel, so every index must stay
     * paired with the LiveData it is attached to.
     */
    public final ValueConsumer<String> titleObserver;
    public final ValueConsumer<String> subtitleObserver;
    public final ValueConsumer<String> callTimerObserver;
    public final ValueConsumer<String> statusObserver;
    public final ValueConsumer<List<CallStatus>> favouritesObserver;
    public final ValueConsumer<Integer> callCountObserver;
    public final ValueConsumer<List<FavouriteContact>> favouriteUiObserver;
    /**
     * Subscription to the call state's statusUpdates stream; it is disposed in the posted removal
     * task of onCancel and again in finalize.
     */
    public final Disposable statusSubscription;
    /**
     * Kept as fields so that onCancel removes each observer from the very LiveData instance it was
     * registered on.
     */
    public final MutableLiveData<String> titleSource;
    public final MutableLiveData<Integer> callCountSource;
    public final LiveData<String> timerSource;
    public final LiveData<String> subtitleSource;
    public final MutableLiveData<String> statusSource;
    public final MutableLiveData<List<CallStatus>> favouritesSource;
    /**
     * Views are bound in the constructor. Each use first checks for null and throws
     * UninitializedPropertyAccessException naming the field, which only happens if code runs
     * before binding finishes.
     */
    public OverlayHandle overlayHandle;
    public LinearLayout overlayBarContent;
    public View overlayBarTouchBlocker;
    public View overlayContent;
    public RecyclerView overlayFavoritesList;
    public TextView overlayFavoritesPlaceholder;
    public View overlayFavouritesDividerBelow;
    /**
     * Action rows. Favourites, open app and view all contacts are built as available, while the
     * other five take their flag from feature and account checks and are hidden when unavailable.
     */
    public OverlayRow rowFavorites;
    public OverlayRow rowMeeting;
    public OverlayRow rowTransfer;
    public OverlayRow rowSwitchDevice;
    public OverlayRow rowCrm;
    public OverlayRow rowChat;
    public OverlayRow rowOpenApp;
    public OverlayRow rowViewAllContacts;
    public ImageView buttonShowAll;
    public ImageView overlayCloseHandle;
    public OverlayCallStateLayout overlayCallStateLayout;
    public LinearLayout overlaySlideToAddLayout;
    public TextView overlaySlideToAddHelpText;
    public FavouriteAdapter overlayAvatarAdapter;
    /**
     * FavouritesViewModel.uiModels captured once, so onCancel detaches favouriteUiObserver from
     * the same instance it was attached to.
     */
    public LiveData<List<FavouriteContact>> liveFavouriteUiModels;

    /**
     * Order matters here. The MessageOverlay lookup needs messageUiData set first, and the status
     * subscription and source getters force the lazy CallStateModel lookup. Rows need their views
     * bound before they are built, and the window attach is posted only after every observer is
     * registered. A missing Koin binding or view id makes the whole constructor throw.
     */
    public OverlayController(Context context) {
        // OverlayPresenter provides the view, handler, windowManager, context, type and shown
        // fields used throughout this class.
        super(context, R.layout.overlay_layout, 8388659);
        Intrinsics.checkNotNullParameter(context, "context");
        // All four lookups use the same scope rule, and none of them touches Koin until its value
        // is first read.
        LazyThreadSafetyMode sync = LazyThreadSafetyMode.SYNCHRONIZED;
        this.ignoredCallsLazy = LazyKt.lazy(sync, new LazyIgnoredCallsProvider(this, null, null));
        this.callStateLazy = LazyKt.lazy(sync, new LazyCallStateProvider(this, null, null));
        this.displayConfigLazy = LazyKt.lazy(sync, new LazyDisplayConfigProvider(this, null, null));
        this.favouritesLazy = LazyKt.lazy(sync, new LazyFavouritesProvider(this, null, null));
        this.coroutineScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
        this.actionDispatcher = new ActionDispatcher(context);
        this.messageUiData = new MutableLiveData<>();
        // Supplies the message LiveData as the injection parameter of the message overlay
        final class MessageOverlayParams extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // parametersOf wraps messageUiData so the MessageOverlay definition receives it as
                // its injection parameter.
                return ParametersHolderKt.parametersOf(OverlayController.this.messageUiData);
            }

            public MessageOverlayParams() {
                super(0);
            }
        }
        MessageOverlayParams messageOverlayParams = new MessageOverlayParams();
        // Unlike the lazy fields, this lookup runs during construction, from this component's
        // scope if it has one and from the root scope otherwise. A missing binding fails the
        // constructor.
        this.messageViewModel = (MessageOverlay) ((Object) this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(MessageOverlay.class), null, messageOverlayParams);
        this.overlayBounds = new Rect();
        this.visibleRowCount = new AtomicInteger(0);
        this.pendingAnimations = new AtomicInteger(0);
        // Indexes 0 to 6 identify the observers; the registration block near the end of the
        // constructor shows which source each one watches.
        this.titleObserver = new ObserverFactory(this, 0);
        this.subtitleObserver = new ObserverFactory(this, 1);
        this.callTimerObserver = new ObserverFactory(this, 2);
        this.statusObserver = new ObserverFactory(this, 3);
        this.favouritesObserver = new ObserverFactory(this, 4);
        this.callCountObserver = new ObserverFactory(this, 5);
        this.favouriteUiObserver = new ObserverFactory(this, 6);
        // This is the first read of getCallState(), which triggers the CallStateModel lookup.
        // Errors go to RxJava's default error consumer, and completion runs an empty action.
        this.statusSubscription = this.getCallState().statusUpdates.subscribe(new CallbackAdapter(this),
                Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION);
        // Each getter is called once. The returned LiveData instances are the ones observed below
        // and un-observed in onCancel.
        this.titleSource = this.getCallState().getTitle();
        this.callCountSource = this.getCallState().getCallCount();
        this.timerSource = this.getCallState().getCallTimer();
        this.subtitleSource = this.getCallState().getSubtitle();
        this.statusSource = this.getCallState().getStatus();
        this.favouritesSource = this.getCallState().getCallStatuses();
        // The inflated root must be an OverlayLayout. Any other type becomes null, and
        // checkNotNull then throws a NullPointerException before any child view is bound.
        View rootView = this.view;
        OverlayLayout overlayLayout;
        if (rootView instanceof OverlayLayout) {
            overlayLayout = (OverlayLayout) rootView;
        } else {
            overlayLayout = null;
        }
        Intrinsics.checkNotNull(overlayLayout);
        // The layout gets a back-reference to this controller before any children are looked up.
        overlayLayout.setOverlayMaster(this);
        View handleView = this.view.findViewById(R.id.overlay_handle);
        // Each findViewById result is checked for null and then cast. A missing id throws with the
        // lookup text as its message, and a view of the wrong type throws ClassCastException.
        Intrinsics.checkNotNullExpressionValue(handleView, "overlayLayout.findViewById(R.id.overlay_handle)");
        (this.overlayHandle = (OverlayHandle) handleView).setOverlay(this);
        OverlayHandle handle = this.overlayHandle;
        if (handle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
            throw null;
        }
        // The handle receives the default display size as measured now; nothing in this class
        // sends it a newer size.
        handle.setDisplaySize(this.getDisplaySize());
        View barContentsView = this.view.findViewById(R.id.overlay_bar_contents);
        Intrinsics.checkNotNullExpressionValue(barContentsView, "overlayLayout.findViewBy\u2026.id.overlay_bar_contents)");
        this.overlayBarContent = (LinearLayout) barContentsView;
        View touchBlockerView = this.view.findViewById(R.id.overlay_bar_touch_blocker);
        Intrinsics.checkNotNullExpressionValue(touchBlockerView, "overlayLayout.findViewBy\u2026verlay_bar_touch_blocker)");
        this.overlayBarTouchBlocker = touchBlockerView;
        View contentView = this.view.findViewById(R.id.overlay_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "overlayLayout.findViewById(R.id.overlay_content)");
        this.overlayContent = contentView;
        // Content starts GONE; animateOverlayTransition animates its alpha together with the bar.
        contentView.setVisibility(View.GONE);
        View favoritesListView = this.view.findViewById(R.id.overlay_favorites_list);
        Intrinsics.checkNotNullExpressionValue(favoritesListView, "overlayLayout.findViewBy\u2026d.overlay_favorites_list)");
        this.overlayFavoritesList = (RecyclerView) favoritesListView;
        View placeholderView = this.view.findViewById(R.id.overlay_favorites_placeholder);
        Intrinsics.checkNotNullExpressionValue(placeholderView, "overlayLayout.findViewBy\u2026ay_favorites_placeholder)");
        this.overlayFavoritesPlaceholder = (TextView) placeholderView;
        View dividerView = this.view.findViewById(R.id.overlay_favorites_divider_below);
        Intrinsics.checkNotNullExpressionValue(dividerView, "overlayLayout.findViewBy\u2026_favorites_divider_below)");
        this.overlayFavouritesDividerBelow = dividerView;

        // Every row block follows one pattern: find the container, icon and label, take the
        // button-state LiveData and the availability flag, then pass a click action. OverlayRow
        // wires the icon and label clicks and starts observing the state.
        ServiceCallOption.Favourites showFavorites = ServiceCallOption.Favourites.INSTANCE;
        View favoritesContainerView = this.view.findViewById(R.id.overlay_show_favorites_container);
        Intrinsics.checkNotNullExpressionValue(favoritesContainerView, "overlayLayout.findViewBy\u2026show_favorites_container)");
        LinearLayout favoritesContainer = (LinearLayout) favoritesContainerView;
        View favoritesButtonView = this.view.findViewById(R.id.overlay_show_favorites_button);
        Intrinsics.checkNotNullExpressionValue(favoritesButtonView, "overlayLayout.findViewBy\u2026ay_show_favorites_button)");
        ImageView favoritesButton = (ImageView) favoritesButtonView;
        View favoritesTextView = this.view.findViewById(R.id.overlay_show_favorites_text);
        Intrinsics.checkNotNullExpressionValue(favoritesTextView, "overlayLayout.findViewBy\u2026rlay_show_favorites_text)");
        TextView favoritesText = (TextView) favoritesTextView;
        // Favourites is always available, and its row is not in the optional list that can be
        // hidden below.
        LiveData<OverlayButtonState> favoritesState = this.getCallState().getFavoritesButtonState();
        ShowFavoritesAction showFavoritesAction = new ShowFavoritesAction(this);
        this.rowFavorites = new OverlayRow(showFavorites, favoritesContainer, favoritesButton, favoritesText,
                favoritesState, true, showFavoritesAction);

        ServiceCallOption.Meeting startMeeting = ServiceCallOption.Meeting.INSTANCE;
        View meetingContainerView = this.view.findViewById(R.id.overlay_start_meeting_container);
        Intrinsics.checkNotNullExpressionValue(meetingContainerView, "overlayLayout.findViewBy\u2026_start_meeting_container)");
        LinearLayout meetingContainer = (LinearLayout) meetingContainerView;
        View meetingButtonView = this.view.findViewById(R.id.overlay_start_meeting_button);
        Intrinsics.checkNotNullExpressionValue(meetingButtonView, "overlayLayout.findViewBy\u2026lay_start_meeting_button)");
        ImageView meetingButton = (ImageView) meetingButtonView;
        View meetingTextView = this.view.findViewById(R.id.overlay_start_meeting_text);
        Intrinsics.checkNotNullExpressionValue(meetingTextView, "overlayLayout.findViewBy\u2026erlay_start_meeting_text)");
        TextView meetingText = (TextView) meetingTextView;
        LiveData<OverlayButtonState> meetingState = this.getCallState().getMeetingButtonState();
        CallStateModel meetingCallState = this.getCallState();
        // Meeting requires chat to be available and the FeatureConfig meeting flag to be set.
        // FeatureConfig is looked up through the call-state model's own Koin scope, and the &&
        // skips that lookup when chat is unavailable. Example: chat unavailable gives false with
        // no lookup, and chat available with meeting disabled also gives false.
        boolean meetingAvailable = meetingCallState.isChatAvailable()
                && ((FeatureConfig) ((Object) meetingCallState instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) meetingCallState).getScope()
                : KoinComponent.DefaultImpls.getKoin(meetingCallState).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(FeatureConfig.class), null, null)).isMeetingEnabled();
        UpliftTask startMeetingAction = new UpliftTask(this);
        this.rowMeeting = new OverlayRow(startMeeting, meetingContainer, meetingButton, meetingText, meetingState,
                meetingAvailable, startMeetingAction);

        ServiceCallOption.Transfer transferCall = ServiceCallOption.Transfer.INSTANCE;
        View transferContainerView = this.view.findViewById(R.id.overlay_start_call_transfer_container);
        Intrinsics.checkNotNullExpressionValue(transferContainerView, "overlayLayout.findViewBy\u2026_call_transfer_container)");
        LinearLayout transferContainer = (LinearLayout) transferContainerView;
        View transferButtonView = this.view.findViewById(R.id.overlay_transfer_call_button);
        Intrinsics.checkNotNullExpressionValue(transferButtonView, "overlayLayout.findViewBy\u2026lay_transfer_call_button)");
        ImageView transferButton = (ImageView) transferButtonView;
        View transferTextView = this.view.findViewById(R.id.overlay_transfer_call_text);
        Intrinsics.checkNotNullExpressionValue(transferTextView, "overlayLayout.findViewBy\u2026erlay_transfer_call_text)");
        TextView transferText = (TextView) transferTextView;
        LiveData<OverlayButtonState> transferState = this.getCallState().getTransferButtonState();
        CallStateModel transferCallState = this.getCallState();
        Objects.requireNonNull(transferCallState);
        // Transfer depends only on the FeatureConfig transfer flag, resolved the same way as for
        // meeting.
        boolean transferAvailable = ((FeatureConfig) ((Object) transferCallState instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) transferCallState).getScope()
                : KoinComponent.DefaultImpls.getKoin(transferCallState).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(FeatureConfig.class), null, null)).isCallTransferEnabled();
        TransferCallAction transferCallAction = new TransferCallAction(this);
        this.rowTransfer = new OverlayRow(transferCall, transferContainer, transferButton, transferText, transferState,
                transferAvailable, transferCallAction);

        ServiceCallOption.SwitchDevice switchDevice = ServiceCallOption.SwitchDevice.INSTANCE;
        View switchContainerView = this.view.findViewById(R.id.overlay_switch_device_container);
        Intrinsics.checkNotNullExpressionValue(switchContainerView, "overlayLayout.findViewBy\u2026_switch_device_container)");
        LinearLayout switchContainer = (LinearLayout) switchContainerView;
        View switchButtonView = this.view.findViewById(R.id.overlay_switch_device_button);
        Intrinsics.checkNotNullExpressionValue(switchButtonView, "overlayLayout.findViewBy\u2026lay_switch_device_button)");
        ImageView switchButton = (ImageView) switchButtonView;
        View switchTextView = this.view.findViewById(R.id.overlay_switch_device_text);
        Intrinsics.checkNotNullExpressionValue(switchTextView, "overlayLayout.findViewBy\u2026erlay_switch_device_text)");
        TextView switchText = (TextView) switchTextView;
        LiveData<OverlayButtonState> switchState = this.getCallState().getSwitchDeviceButtonState();
        CallStateModel switchCallState = this.getCallState();
        Objects.requireNonNull(switchCallState);
        // Switch device likewise reads only its own FeatureConfig flag.
        boolean switchAvailable = ((FeatureConfig) ((Object) switchCallState instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) switchCallState).getScope()
                : KoinComponent.DefaultImpls.getKoin(switchCallState).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(FeatureConfig.class), null, null)).isSwitchDeviceEnabled();
        SwitchDeviceFunction switchDeviceAction = new SwitchDeviceFunction(this);
        this.rowSwitchDevice = new OverlayRow(switchDevice, switchContainer, switchButton, switchText, switchState,
                switchAvailable, switchDeviceAction);

        ServiceCallOption.CRM searchCrm = ServiceCallOption.CRM.INSTANCE;
        View crmContainerView = this.view.findViewById(R.id.overlay_search_crm_container);
        Intrinsics.checkNotNullExpressionValue(crmContainerView, "overlayLayout.findViewBy\u2026lay_search_crm_container)");
        LinearLayout crmContainer = (LinearLayout) crmContainerView;
        View crmButtonView = this.view.findViewById(R.id.overlay_search_crm_button);
        Intrinsics.checkNotNullExpressionValue(crmButtonView, "overlayLayout.findViewBy\u2026verlay_search_crm_button)");
        ImageView crmButton = (ImageView) crmButtonView;
        View crmTextView = this.view.findViewById(R.id.overlay_search_crm_text);
        Intrinsics.checkNotNullExpressionValue(crmTextView, "overlayLayout.findViewBy\u2026.overlay_search_crm_text)");
        TextView crmText = (TextView) crmTextView;
        LiveData<OverlayButtonState> crmState = this.getCallState().getCrmButtonState();
        Objects.requireNonNull(this.getCallState());
        // CRM availability comes from the static App.koinApp; when that is null the row is marked
        // unavailable instead of failing.
        App app = App.instance;
        AccountService crmManager = App.koinApp;
        boolean crmAvailable = crmManager == null ? false : crmManager.hasCrmServices();
        CrmRowTask searchCrmAction = new CrmRowTask(this);
        this.rowCrm = new OverlayRow(searchCrm, crmContainer, crmButton, crmText, crmState, crmAvailable,
                searchCrmAction);

        ServiceCallOption.IM sendMessage = ServiceCallOption.IM.INSTANCE;
        View chatContainerView = this.view.findViewById(R.id.overlay_send_message_container);
        Intrinsics.checkNotNullExpressionValue(chatContainerView, "overlayLayout.findViewBy\u2026y_send_message_container)");
        LinearLayout chatContainer = (LinearLayout) chatContainerView;
        View chatButtonView = this.view.findViewById(R.id.overlay_send_message_button);
        Intrinsics.checkNotNullExpressionValue(chatButtonView, "overlayLayout.findViewBy\u2026rlay_send_message_button)");
        ImageView chatButton = (ImageView) chatButtonView;
        View chatTextView = this.view.findViewById(R.id.overlay_send_message_text);
        Intrinsics.checkNotNullExpressionValue(chatTextView, "overlayLayout.findViewBy\u2026verlay_send_message_text)");
        TextView chatText = (TextView) chatTextView;
        LiveData<OverlayButtonState> chatState = this.getCallState().getChatButtonState();
        // Chat availability is the call state's isChatAvailable, the same check that gates the
        // meeting row.
        boolean chatAvailable = this.getCallState().isChatAvailable();
        OpenConversationAction sendMessageAction = new OpenConversationAction(this);
        this.rowChat = new OverlayRow(sendMessage, chatContainer, chatButton, chatText, chatState, chatAvailable,
                sendMessageAction);

        ServiceCallOption.OpenApp openApp = ServiceCallOption.OpenApp.INSTANCE;
        View openAppContainerView = this.view.findViewById(R.id.overlay_open_app_container);
        Intrinsics.checkNotNullExpressionValue(openAppContainerView, "overlayLayout.findViewBy\u2026erlay_open_app_container)");
        LinearLayout openAppContainer = (LinearLayout) openAppContainerView;
        View openAppButtonView = this.view.findViewById(R.id.overlay_open_app_button);
        Intrinsics.checkNotNullExpressionValue(openAppButtonView, "overlayLayout.findViewBy\u2026.overlay_open_app_button)");
        ImageView openAppButton = (ImageView) openAppButtonView;
        View openAppTextView = this.view.findViewById(R.id.overlay_open_app_text);
        Intrinsics.checkNotNullExpressionValue(openAppTextView, "overlayLayout.findViewBy\u2026id.overlay_open_app_text)");
        TextView openAppText = (TextView) openAppTextView;
        OpenAppAction openAppAction = new OpenAppAction(this);
        // Open app passes null state data, so OverlayRow neither observes nor releases anything
        // for it, and its state stays ENABLED.
        this.rowOpenApp = new OverlayRow(openApp, openAppContainer, openAppButton, openAppText, null, true,
                openAppAction);

        ServiceCallOption.ViewAllContacts viewAllContacts = ServiceCallOption.ViewAllContacts.INSTANCE;
        View contactsContainerView = this.view.findViewById(R.id.overlay_open_contacts_container);
        Intrinsics.checkNotNullExpressionValue(contactsContainerView, "overlayLayout.findViewBy\u2026_open_contacts_container)");
        LinearLayout contactsContainer = (LinearLayout) contactsContainerView;
        View contactsButtonView = this.view.findViewById(R.id.overlay_open_contacts_button);
        Intrinsics.checkNotNullExpressionValue(contactsButtonView, "overlayLayout.findViewBy\u2026lay_open_contacts_button)");
        ImageView contactsButton = (ImageView) contactsButtonView;
        View contactsTextView = this.view.findViewById(R.id.overlay_open_contacts_text);
        Intrinsics.checkNotNullExpressionValue(contactsTextView, "overlayLayout.findViewBy\u2026erlay_open_contacts_text)");
        TextView contactsText = (TextView) contactsTextView;
        ShowAllContactsAction openContactsAction = new ShowAllContactsAction(this);
        // View all contacts is also built without state data. It is left out of getAvailableRows,
        // and animateFromFavoritesBar fades its container on its own.
        this.rowViewAllContacts = new OverlayRow(viewAllContacts, contactsContainer, contactsButton, contactsText,
                null, true, openContactsAction);

        View showAllView = this.view.findViewById(R.id.overlay_show_all_button);
        Intrinsics.checkNotNullExpressionValue(showAllView, "overlayLayout.findViewBy\u2026.overlay_show_all_button)");
        this.buttonShowAll = (ImageView) showAllView;
        View closeView = this.view.findViewById(R.id.overlay_close);
        Intrinsics.checkNotNullExpressionValue(closeView, "overlayLayout.findViewById(R.id.overlay_close)");
        this.overlayCloseHandle = (ImageView) closeView;
        // Needs buttonShowAll and overlayCloseHandle bound, so it must come after these two
        // lookups.
        this.applyIconTint();
        View callStateView = this.view.findViewById(R.id.overlay_call_state_layout);
        Intrinsics.checkNotNullExpressionValue(callStateView, "overlayLayout.findViewBy\u2026verlay_call_state_layout)");
        this.overlayCallStateLayout = (OverlayCallStateLayout) callStateView;
        View slideToAddView = this.view.findViewById(R.id.overlay_single_call_single_party);
        Intrinsics.checkNotNullExpressionValue(slideToAddView, "overlayLayout.findViewBy\u2026single_call_single_party)");
        this.overlaySlideToAddLayout = (LinearLayout) slideToAddView;
        View slideToAddHelpView = this.view.findViewById(R.id.overlay_slide_to_add_help);
        Intrinsics.checkNotNullExpressionValue(slideToAddHelpView, "overlayLayout.findViewBy\u2026verlay_slide_to_add_help)");
        this.overlaySlideToAddHelpText = (TextView) slideToAddHelpView;

        ImageView showAllButton = this.buttonShowAll;
        if (showAllButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonShowAll");
            throw null;
        }
        // OverlayClickListener gets a distinct index for each target: the show-all button, the
        // close handle and the root view.
        showAllButton.setOnClickListener(new OverlayClickListener(this, 0));
        ImageView closeHandle = this.overlayCloseHandle;
        if (closeHandle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayCloseHandle");
            throw null;
        }
        closeHandle.setOnClickListener(new OverlayClickListener(this, 1));
        this.view.setOnClickListener(new OverlayClickListener(this, 2));
        View touchBlocker = this.overlayBarTouchBlocker;
        if (touchBlocker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBarTouchBlocker");
            throw null;
        }
        // Its own click listener makes the blocker clickable, so taps landing on it are handled
        // there rather than falling through to the root view's listener.
        touchBlocker.setOnClickListener(OverlayBarClickListener.INSTANCE);
        View divider = this.overlayFavouritesDividerBelow;
        if (divider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavouritesDividerBelow");
            throw null;
        }
        // Initial visibility: the divider, show-all button, favourites list and placeholder are
        // GONE, while the two slide-to-add views are INVISIBLE and keep their layout space.
        divider.setVisibility(View.GONE);
        View showAll = this.buttonShowAll;
        if (showAll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonShowAll");
            throw null;
        }
        showAll.setVisibility(View.GONE);
        View slideToAddLayout = this.overlaySlideToAddLayout;
        if (slideToAddLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlaySlideToAddLayout");
            throw null;
        }
        slideToAddLayout.setVisibility(View.INVISIBLE);
        View slideToAddHelpText = this.overlaySlideToAddHelpText;
        if (slideToAddHelpText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlaySlideToAddHelpText");
            throw null;
        }
        slideToAddHelpText.setVisibility(View.INVISIBLE);
        View favoritesList = this.overlayFavoritesList;
        if (favoritesList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        favoritesList.setVisibility(View.GONE);
        View favoritesPlaceholder = this.overlayFavoritesPlaceholder;
        if (favoritesPlaceholder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesPlaceholder");
            throw null;
        }
        favoritesPlaceholder.setVisibility(View.GONE);

        // Only these five rows can be unavailable. Example: with chat unavailable, isChatAvailable
        // also blocks meeting, so both of their containers are set GONE.
        OverlayRow[] optionalRows = new OverlayRow[5];
        OverlayRow chatRow = this.rowChat;
        if (chatRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowChat");
            throw null;
        }
        optionalRows[0] = chatRow;
        OverlayRow meetingRow = this.rowMeeting;
        if (meetingRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowMeeting");
            throw null;
        }
        optionalRows[1] = meetingRow;
        OverlayRow transferRow = this.rowTransfer;
        if (transferRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowTransfer");
            throw null;
        }
        optionalRows[2] = transferRow;
        OverlayRow switchDeviceRow = this.rowSwitchDevice;
        if (switchDeviceRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowSwitchDevice");
            throw null;
        }
        optionalRows[3] = switchDeviceRow;
        OverlayRow crmRow = this.rowCrm;
        if (crmRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowCrm");
            throw null;
        }
        optionalRows[4] = crmRow;
        List<OverlayRow> rows = CollectionsKt.listOf(optionalRows);
        // Rows are collected first and hidden in a second pass. Hidden rows keep their click
        // listeners and state observers.
        ArrayList<OverlayRow> hiddenRows = new ArrayList<>();
        for (OverlayRow row : rows) {
            if (!row.available) {
                hiddenRows.add(row);
            }
        }
        for (OverlayRow row : hiddenRows) {
            row.container.setVisibility(View.GONE);
        }

        // The open-app label is the overlay_open_app string formatted with the brand name.
        String brandName = this.context.getResources().getString(R.string.BRAND_NAME);
        Intrinsics.checkNotNullExpressionValue(brandName, "context.resources.getString(R.string.BRAND_NAME)");
        OverlayRow openAppRow = this.rowOpenApp;
        if (openAppRow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowOpenApp");
            throw null;
        }
        openAppRow.label.setText(this.context.getResources().getString(R.string.overlay_open_app, brandName));

        Context adapterContext = this.context;
        View adapterRootView = this.view;
        OverlayLayout adapterLayout;
        if (adapterRootView instanceof OverlayLayout) {
            adapterLayout = (OverlayLayout) adapterRootView;
        } else {
            adapterLayout = null;
        }
        Intrinsics.checkNotNull(adapterLayout);
        // The adapter and the OverlayLayout are linked both ways: the adapter receives the layout
        // and this controller, and the layout then receives the RecyclerView.
        FavouriteAdapter avatarAdapter = this.overlayAvatarAdapter = new FavouriteAdapter(adapterContext, adapterLayout, this);
        RecyclerView listForAdapter = this.overlayFavoritesList;
        if (listForAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        listForAdapter.setAdapter(avatarAdapter);
        View recyclerRootView = this.view;
        OverlayLayout recyclerLayout;
        if (recyclerRootView instanceof OverlayLayout) {
            recyclerLayout = (OverlayLayout) recyclerRootView;
        } else {
            recyclerLayout = null;
        }
        Intrinsics.checkNotNull(recyclerLayout);
        RecyclerView listForLayout = this.overlayFavoritesList;
        if (listForLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        recyclerLayout.setRecyclerView(listForLayout);
        ViewGroup overScrollList = this.overlayFavoritesList;
        if (overScrollList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        overScrollList.setOverScrollMode(2);
        ViewGroup fadingEdgeList = this.overlayFavoritesList;
        if (fadingEdgeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        fadingEdgeList.setVerticalFadingEdgeEnabled(true);
        ViewGroup fadingLengthList = this.overlayFavoritesList;
        if (fadingLengthList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        // Fade length is 24 dp converted to pixels and rounded. Example: at density 2.75 that is
        // 66 px, and at 1.5 it is 36 px.
        fadingLengthList.setFadingEdgeLength(
                MathKt.roundToInt(24 * this.context.getResources().getDisplayMetrics().density));

        // observeForever needs no lifecycle owner, so these observers stay active and keep this
        // controller reachable until onCancel removes them. A LiveData that already holds a value
        // delivers it at once. Title, subtitle, timer, status, call statuses and call count pair
        // with observers 0, 1, 2, 3, 4 and 5.
        this.titleSource.observeForever(this.titleObserver);
        this.subtitleSource.observeForever(this.subtitleObserver);
        this.timerSource.observeForever(this.callTimerObserver);
        this.statusSource.observeForever(this.statusObserver);
        this.favouritesSource.observeForever(this.favouritesObserver);
        this.callCountSource.observeForever(this.callCountObserver);
        // Reading favouritesLazy here resolves FavouritesViewModel during construction;
        // favouriteUiObserver, index 6, watches its uiModels.
        LiveData<List<FavouriteContact>> favouriteUiModels = ((FavouritesViewModel) this.favouritesLazy.getValue()).uiModels;
        this.liveFavouriteUiModels = favouriteUiModels;
        // A null uiModels fails the constructor with the uninitialized-property error for
        // liveFavouriteUiModels, before the message is hidden or the window attach is posted.
        if (favouriteUiModels != null) {
            favouriteUiModels.observeForever(this.favouriteUiObserver);
            // The message starts hidden, and setValue means construction must happen on the main
            // thread. Attaching the window is posted to the handler rather than run inline.
            this.hideMessageOverlay();
            WindowAttachTask windowAttachStep = new WindowAttachTask(this);
            this.handler.post(new ActionRunnable2(windowAttachStep));
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("liveFavouriteUiModels");
            throw null;
        }
    }

    @Override
    public void onStart() {
        // shown flips at once, but the root view and handle only become VISIBLE when the posted
        // action runs on the handler.
        this.shown = true;
        final class ShowOverlayAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                Objects.requireNonNull(OverlayController.log);
                // The root view and the handle are both set VISIBLE, which also undoes a handle
                // hidden by hideMinimizedInCallOverlay.
                OverlayController.this.view.setVisibility(View.VISIBLE);
                View handle = OverlayController.this.overlayHandle;
                if (handle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
                    throw null;
                }
                handle.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            }

            public ShowOverlayAction() {
                super(0);
            }
        }
        final ShowOverlayAction showOverlayAction = new ShowOverlayAction();
        this.handler.post(new ActionRunnable2(showOverlayAction));
    }

    @Override
    public void onEnd() {
        // Only an expanded bar is considered. Example: a visibleRowCount of 0 or 5 logs and
        // collapses, while 1 through 4 leave the bar open.
        if (this.expanded) {
            final int value = this.visibleRowCount.get();
            boolean b = false;
            if (1 <= value && value <= 4) {
                b = true;
            }
            if (!b) {
                OverlayController.log.info("Collapse overlay");
                this.collapse(NoOpCollapseCallback.INSTANCE);
            }
        }
    }

    @Override
    public void onCancel() {
        // Releases the row observers for meeting, transfer, CRM, chat, switch device and
        // favourites, then detaches the six source observers and the favourites UI observer. A
        // null row or a null liveFavouriteUiModels throws and skips all cleanup after it. Open app
        // and view all contacts observe nothing, so they need no release.
        final OverlayRow rowMeeting = this.rowMeeting;
        if (rowMeeting != null) {
            rowMeeting.release();
            final OverlayRow rowTransfer = this.rowTransfer;
            if (rowTransfer != null) {
                rowTransfer.release();
                final OverlayRow rowCrm = this.rowCrm;
                if (rowCrm != null) {
                    rowCrm.release();
                    final OverlayRow rowChat = this.rowChat;
                    if (rowChat != null) {
                        rowChat.release();
                        final OverlayRow rowSwitchDevice = this.rowSwitchDevice;
                        if (rowSwitchDevice != null) {
                            rowSwitchDevice.release();
                            final OverlayRow rowFavorites = this.rowFavorites;
                            if (rowFavorites != null) {
                                rowFavorites.release();
                                // Observers are removed before the window removal is posted, so
                                // LiveData updates stop reaching views that are about to be
                                // detached.
                                this.titleSource.removeObserver(this.titleObserver);
                                this.subtitleSource.removeObserver(this.subtitleObserver);
                                this.timerSource.removeObserver(this.callTimerObserver);
                                this.statusSource.removeObserver(this.statusObserver);
                                this.favouritesSource.removeObserver(this.favouritesObserver);
                                this.callCountSource.removeObserver(this.callCountObserver);
                                final LiveData<List<FavouriteContact>> liveFavouriteUiModels = this.liveFavouriteUiModels;
                                if (liveFavouriteUiModels != null) {
                                    liveFavouriteUiModels.removeObserver(this.favouriteUiObserver);
                                    // shown is cleared synchronously. Removing the view from the
                                    // window manager and disposing the status subscription happen
                                    // later in the posted action, in that order.
                                    this.shown = false;
                                    final class RemoveOverlayAction extends Lambda implements Function0 {
                                        @Override
                                        public Object invoke() {
                                            final OverlayPresenter presenter = OverlayController.this;
                                            presenter.windowManager.removeView(presenter.view);
                                            OverlayController.this.statusSubscription.dispose();
                                            return Unit.INSTANCE;
                                        }

                                        public RemoveOverlayAction() {
                                            super(0);
                                        }
                                    }
                                    final RemoveOverlayAction removeOverlayAction = new RemoveOverlayAction();
                                    this.handler.post(new ActionRunnable2(removeOverlayAction));
                                    // The message overlay and the coroutine scope are shut down
                                    // right away, before the posted removal runs.
                                    this.messageViewModel.onCancel();
                                    // Cancelling with a null cause cancels any coroutine running
                                    // in this scope, and new launches in it are cancelled as well.
                                    CoroutineScopeKt.cancel(this.coroutineScope, (java.util.concurrent.CancellationException) null);
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("liveFavouriteUiModels");
                                throw null;
                            }
                            else {
                                Intrinsics.throwUninitializedPropertyAccessException("rowFavorites");
                                throw null;
                            }
                        }
                        else {
                            Intrinsics.throwUninitializedPropertyAccessException("rowSwitchDevice");
                            throw null;
                        }
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("rowChat");
                        throw null;
                    }
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("rowCrm");
                    throw null;
                }
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("rowTransfer");
                throw null;
            }
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("rowMeeting");
            throw null;
        }
    }

    /**
     * Starts the hand-off away from the favourites view. It sets animatingFromFavourites so
     * collapse is refused, counts one pending animation and clears fromFavouritesBar. Seven views
     * then fade from alpha 1 to 0 over 400 ms in parallel.
     */
    public final void animateFromFavoritesBar() {
        OverlayController.log.info("animateFromFavoritesBar");
        this.animatingFromFavourites = true;
        this.pendingAnimations.incrementAndGet();
        this.fromFavouritesBar = false;
        final RecyclerView overlayFavoritesList = this.overlayFavoritesList;
        if (overlayFavoritesList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        // Each fade starts from alpha 1, whatever the view's current alpha is.
        fadeOut(overlayFavoritesList, 400L, 1.0f, null);
        final TextView overlayFavoritesPlaceholder = this.overlayFavoritesPlaceholder;
        if (overlayFavoritesPlaceholder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesPlaceholder");
            throw null;
        }
        fadeOut(overlayFavoritesPlaceholder, 400L, 1.0f, null);
        final View overlayFavouritesDividerBelow = this.overlayFavouritesDividerBelow;
        if (overlayFavouritesDividerBelow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavouritesDividerBelow");
            throw null;
        }
        fadeOut(overlayFavouritesDividerBelow, 400L, 1.0f, null);
        final ImageView buttonShowAll = this.buttonShowAll;
        if (buttonShowAll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonShowAll");
            throw null;
        }
        fadeOut(buttonShowAll, 400L, 1.0f, null);
        // The view-all-contacts row is faded through its container from getViewAllContactsRow,
        // which throws if that row is unbound.
        fadeOut(this.getViewAllContactsRow().container, 400L, 1.0f, null);
        final TextView overlaySlideToAddHelpText = this.overlaySlideToAddHelpText;
        if (overlaySlideToAddHelpText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlaySlideToAddHelpText");
            throw null;
        }
        fadeOut(overlaySlideToAddHelpText, 400L, 1.0f, null);
        final LinearLayout overlaySlideToAddLayout = this.overlaySlideToAddLayout;
        if (overlaySlideToAddLayout != null) {
            // Any follow-up to this hand-off has to come from FavoritesHideListener, because the
            // six other fades have no listener.
            fadeOut(overlaySlideToAddLayout, 400L, 1.0f, new FavoritesHideListener(this));
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("overlaySlideToAddLayout");
            throw null;
        }
    }

    /**
     * Animates the bar between the handle and overlayBounds. expand true runs every animator
     * forward, and false runs each one in reverse through createAnimator.
     */
    public final void animateOverlayTransition(final boolean expand, final AnimatorListenerAdapter listener) {
        final List<String> scaleKeys = CollectionsKt.listOf(new String[]{"animator_duration_scale",
                "transition_animation_scale", "window_animation_scale"});
        // Animations count as disabled when any of the system animation scales is zero
        boolean animationsDisabled = false;
        if (!scaleKeys.isEmpty()) {
            for (final String key : scaleKeys) {
                // A missing setting reads as 1.0, so only an explicit zero for any of the three
                // scales turns animation off.
                if (Settings.Global.getFloat(this.context.getContentResolver(), key, 1.0F) == 0.0F) {
                    animationsDisabled = true;
                    break;
                }
            }
        }
        // With animations off, the listener's end callback is called directly with an empty
        // AnimatorSet, so end-of-animation logic still runs with no visual change.
        if (animationsDisabled) {
            Objects.requireNonNull(OverlayController.log);
            listener.onAnimationEnd(new AnimatorSet());
            return;
        }
        final LinearLayout overlayBarContent = this.overlayBarContent;
        if (overlayBarContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBarContent");
            throw null;
        }
        // The pivot sits at the top-left corner, so scaling grows the bar out from its X/Y
        // position.
        overlayBarContent.setPivotX(0.0f);
        overlayBarContent.setPivotY(0.0f);
        final FrameLayout overlayHandle = this.overlayHandle;
        if (overlayHandle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
            throw null;
        }
        // The start point is the handle's centre. Example: a handle at x 100 with width 61 gives
        // halfWidth 30 by integer division, so X runs from 130 to overlayBounds.left when
        // expanding.
        final int halfWidth = overlayHandle.getWidth() / 2;
        final FrameLayout overlayHandle2 = this.overlayHandle;
        if (overlayHandle2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
            throw null;
        }
        final int halfHeight = overlayHandle2.getHeight() / 2;
        final LinearLayout overlayBarContent2 = this.overlayBarContent;
        if (overlayBarContent2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBarContent");
            throw null;
        }
        final Property<View, Float> x = View.X;
        Intrinsics.checkNotNullExpressionValue(x, "X");
        final OverlayHandle overlayHandle3 = this.overlayHandle;
        if (overlayHandle3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
            throw null;
        }
        final ObjectAnimator animator = this.createAnimator(expand, overlayBarContent2, x,
                (float) overlayHandle3.getPositionX() + halfWidth, this.overlayBounds.left);
        final LinearLayout overlayBarContent3 = this.overlayBarContent;
        if (overlayBarContent3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBarContent");
            throw null;
        }
        final Property<View, Float> y = View.Y;
        Intrinsics.checkNotNullExpressionValue(y, "Y");
        final OverlayHandle overlayHandle4 = this.overlayHandle;
        if (overlayHandle4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
            throw null;
        }
        final ObjectAnimator animator2 = this.createAnimator(expand, overlayBarContent3, y,
                (float) overlayHandle4.getPositionY() + halfHeight, this.overlayBounds.top);
        final LinearLayout overlayBarContent4 = this.overlayBarContent;
        if (overlayBarContent4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBarContent");
            throw null;
        }
        final Property<View, Float> scale_X = View.SCALE_X;
        Intrinsics.checkNotNullExpressionValue(scale_X, "SCALE_X");
        // Scale X and Y run 0 to 1, and the content alpha runs 0 to 1 on expand; collapse runs
        // each of them in reverse.
        final ObjectAnimator animator3 = this.createAnimator(expand, overlayBarContent4, scale_X, 0.0f, 1.0f);
        final LinearLayout overlayBarContent5 = this.overlayBarContent;
        if (overlayBarContent5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBarContent");
            throw null;
        }
        final Property<View, Float> scale_Y = View.SCALE_Y;
        Intrinsics.checkNotNullExpressionValue(scale_Y, "SCALE_Y");
        final ObjectAnimator animator4 = this.createAnimator(expand, overlayBarContent5, scale_Y, 0.0f, 1.0f);
        final View overlayContent = this.overlayContent;
        if (overlayContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayContent");
            throw null;
        }
        final Property<View, Float> alpha = View.ALPHA;
        Intrinsics.checkNotNullExpressionValue(alpha, "ALPHA");
        final ObjectAnimator animator5 = this.createAnimator(expand, overlayContent, alpha, 0.0f, 1.0f);
        // All five animators start together and share the 350 ms duration and the interpolator set
        // on the AnimatorSet. The caller's listener is attached before start, so all of its
        // callbacks fire.
        final AnimatorSet set = new AnimatorSet();
        final AnimatorSet.Builder play = set.play(animator);
        play.with(animator2);
        play.with(animator3);
        play.with(animator4);
        play.with(animator5);
        set.setDuration(350L);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(listener);
        set.start();
    }

    /**
     * Snaps the view to the given alpha and animates it to 0. ViewPropertyAnimator starts on its
     * own, so there is no start call, and the view keeps its visibility at alpha 0. Passing null
     * replaces any listener left on the view's animator by an earlier call.
     */
    public final void fadeOut(final View view, final long duration, final float alpha, final AnimatorListenerAdapter listener) {
        view.setAlpha(alpha);
        final ViewPropertyAnimator animate = view.animate();
        animate.alpha(0.0f);
        animate.setDuration(duration);
        animate.setInterpolator(new AccelerateDecelerateInterpolator());
        animate.setListener(listener);
    }

    /**
     * Disposes the status subscription when the controller is garbage-collected; onCancel may
     * already have disposed it.
     */
    @Override
    public final void finalize() {
        this.statusSubscription.dispose();
    }

    /**
     * Sets the view VISIBLE at alpha 0 first, so it doesn't show at its old alpha during
     * startDelay, then animates up to the given alpha.
     */
    public final void fadeIn(final View view, final long duration, final long startDelay, final float alpha, final AnimatorListenerAdapter listener) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0f);
        final ViewPropertyAnimator animate = view.animate();
        animate.alpha(alpha);
        animate.setStartDelay(startDelay);
        animate.setDuration(duration);
        animate.setInterpolator(new AccelerateDecelerateInterpolator());
        animate.setListener(listener);
    }

    /**
     * Returns the default global Koin instance, which the lazy providers and scope lookups fall
     * back to for this non-scoped component.
     */
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Ignored during the favourites hand-off or when already collapsed. Otherwise the call-state
     * layout fades out over 100 ms with a listener chosen by fromFavouritesBar, and expanded is
     * cleared at once, so a second call during the fade does nothing. Example: calling collapse
     * twice in a row starts only one fade.
     */
    public final void collapse(final Function0<Unit> onCollapsed) {
        if (this.animatingFromFavourites) {
            OverlayController.log.info("Animating to/from favourites overlay, don't collapse");
        }
        else if (this.expanded) {
            if (this.fromFavouritesBar) {
                OverlayController.log.info("Collapse overlay from favourites overlay view");
                OverlayController.log.info("animatedCollapseFromFavoritesBar");
                this.animatingCollapse = true;
                this.fromFavouritesBar = false;
                // Each collapse path counts one pending animation before starting its fade.
                this.pendingAnimations.getAndIncrement();
                final OverlayCallStateLayout overlayCallStateLayout = this.overlayCallStateLayout;
                if (overlayCallStateLayout != null) {
                    // The caller's onCollapsed goes to OverlayCloseListener, so the callback
                    // depends on that listener running.
                    fadeOut(overlayCallStateLayout, 100L, 1.0f, new OverlayCloseListener(this, onCollapsed));
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayCallStateLayout");
                    throw null;
                }
            }
            else {
                final AppLog2 log = OverlayController.log;
                log.info("Collapse overlay from main overlay view");
                this.animatingCollapse = true;
                this.pendingAnimations.incrementAndGet();
                Objects.requireNonNull(log);
                final OverlayCallStateLayout overlayCallStateLayout2 = this.overlayCallStateLayout;
                if (overlayCallStateLayout2 != null) {
                    fadeOut(overlayCallStateLayout2, 100L, 1.0f, new OverlayHideListener(this, onCollapsed));
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayCallStateLayout");
                    throw null;
                }
            }
            // Cleared before the fade finishes, not in the fade's listener.
            this.expanded = false;
        }
    }

    /**
     * Returns an unstarted animator, and forward false swaps the end points. Example: from 0.3 and
     * to 1.0 give 0.3 to 1.0 when forward is true and 1.0 to 0.3 when it is false.
     */
    public final ObjectAnimator createAnimator(final boolean forward, final View view, final Property<View, Float> property, final float from, final float to) {
        final Pair<Float, Float> states = forward ? new Pair<Float, Float>(from, to) : new Pair<Float, Float>(to, from);
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, property,
                new float[] { states.getFirst().floatValue(), states.getSecond().floatValue() });
        Intrinsics.checkNotNullExpressionValue(ofFloat, "ofFloat(view, property, fromState, toState)");
        return ofFloat;
    }

    /**
     * Builds wrap-content (-2) window params at the handle's current position, taking the window
     * type from OverlayPermissionHelper and the gravity from the presenter's type. Both handle
     * reads throw if the handle is unbound.
     */
    public final WindowManager.LayoutParams createLayoutParams() {
        final OverlayHandle overlayHandle = this.overlayHandle;
        if (overlayHandle != null) {
            final int overlayX = overlayHandle.getPositionX();
            final OverlayHandle overlayHandle2 = this.overlayHandle;
            if (overlayHandle2 != null) {
                final int overlayY = overlayHandle2.getPositionY();
                final int overlayWindowType = ((OverlayPermissionHelper) this.displayConfigLazy.getValue()).overlayWindowType(false);
                final WindowManager.LayoutParams windowManagerLayoutParams = new WindowManager.LayoutParams(-2, -2, overlayX, overlayY, overlayWindowType, 524840, -3);
                // Gravity and a fixed orientation value are set after construction, because this
                // LayoutParams constructor takes neither.
                windowManagerLayoutParams.gravity = this.type;
                windowManagerLayoutParams.screenOrientation = 12;
                return windowManagerLayoutParams;
            }
            Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
            throw null;
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
            throw null;
        }
    }

    /**
     * Reads the default display's size into a new Point through the window manager.
     */
    public final Point getDisplaySize() {
        final Display defaultDisplay = this.windowManager.getDefaultDisplay();
        final Point point = new Point();
        defaultDisplay.getSize(point);
        final AppLog2 log = OverlayController.log;
        point.toString();
        Objects.requireNonNull(log);
        return point;
    }

    /**
     * The first call triggers the Koin lookup for CallStateModel, and later calls return the same
     * instance.
     */
    public final CallStateModel getCallState() {
        return (CallStateModel) this.callStateLazy.getValue();
    }

    /**
     * Labels of the available rows in getAvailableRows order, in a list presized to the row count.
     */
    public final List<TextView> getRowLabels() {
        final List<OverlayRow> rows = this.getAvailableRows();
        final ArrayList<TextView> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (final OverlayRow row : rows) {
            labels.add(row.label);
        }
        return labels;
    }

    /**
     * Containers of the available rows, index-aligned with getRowLabels.
     */
    public final List<LinearLayout> getRowContainers() {
        final List<OverlayRow> rows = this.getAvailableRows();
        final ArrayList<LinearLayout> containers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (final OverlayRow row : rows) {
            containers.add(row.container);
        }
        return containers;
    }

    /**
     * Takes seven rows in a fixed order (favourites, open app, chat, meeting, transfer, switch
     * device, CRM) and keeps those marked available. View all contacts is not among them. Example:
     * with meeting and CRM unavailable, the list holds five rows.
     */
    public final List<OverlayRow> getAvailableRows() {
        final OverlayRow[] allRows = new OverlayRow[7];
        final OverlayRow rowFavorites = this.rowFavorites;
        if (rowFavorites == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowFavorites");
            throw null;
        }
        allRows[0] = rowFavorites;
        final OverlayRow rowOpenApp = this.rowOpenApp;
        if (rowOpenApp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowOpenApp");
            throw null;
        }
        allRows[1] = rowOpenApp;
        final OverlayRow rowChat = this.rowChat;
        if (rowChat == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowChat");
            throw null;
        }
        allRows[2] = rowChat;
        final OverlayRow rowMeeting = this.rowMeeting;
        if (rowMeeting == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowMeeting");
            throw null;
        }
        allRows[3] = rowMeeting;
        final OverlayRow rowTransfer = this.rowTransfer;
        if (rowTransfer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowTransfer");
            throw null;
        }
        allRows[4] = rowTransfer;
        final OverlayRow rowSwitchDevice = this.rowSwitchDevice;
        if (rowSwitchDevice == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowSwitchDevice");
            throw null;
        }
        allRows[5] = rowSwitchDevice;
        final OverlayRow rowCrm = this.rowCrm;
        if (rowCrm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowCrm");
            throw null;
        }
        allRows[6] = rowCrm;
        final List<OverlayRow> rows = CollectionsKt.listOf(allRows);
        final ArrayList<OverlayRow> availableRows = new ArrayList<>();
        for (final OverlayRow row : rows) {
            if (row.available) {
                availableRows.add(row);
            }
        }
        return availableRows;
    }

    public final OverlayRow getViewAllContactsRow() {
        final OverlayRow rowViewAllContacts = this.rowViewAllContacts;
        if (rowViewAllContacts != null) {
            return rowViewAllContacts;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rowViewAllContacts");
        throw null;
    }

    /**
     * Pushes a hidden, text-less UiModel, the same model used for unexpected meeting statuses.
     * Because this is setValue, callers must be on the main thread.
     */
    public final void hideMessageOverlay() {
        OverlayController.log.info("hideMessageOverlay");
        this.messageUiData.setValue(new MessageOverlay.UiModel(false, null, false, false, 14));
    }

    /**
     * Postpones the hide while pendingAnimations is non-zero and records that in
     * hideAfterAnimation. Otherwise it posts a task that sets the handle GONE.
     */
    public final void hideMinimizedInCallOverlay() {
        if (this.pendingAnimations.get() != 0) {
            OverlayController.log.info("hideMinimizedInCallOverlay wait until animation completes");
            this.hideAfterAnimation = true;
        }
        else {
            OverlayController.log.info("hideMinimizedInCallOverlay hide OverlayHandle");
            final class HideHandleAction extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    View handle = OverlayController.this.overlayHandle;
                    if (handle == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
                        throw null;
                    }
                    handle.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                }

                public HideHandleAction() {
                    super(0);
                }
            }
            final HideHandleAction hideHandleAction = new HideHandleAction();
            this.handler.post(new ActionRunnable2(hideHandleAction));
        }
    }

    /**
     * Shows or hides the name text of each favourite whose view holder is currently bound. An
     * empty adapter does nothing, and any holder that is not an AvatarViewHolder fails
     * checkNotNull.
     */
    public final void setFavouriteRowsVisibility(final boolean visible) {
        final RecyclerView overlayFavoritesList = this.overlayFavoritesList;
        if (overlayFavoritesList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
            throw null;
        }
        final RecyclerView.Adapter adapter = overlayFavoritesList.getAdapter();
        Intrinsics.checkNotNull(adapter);
        // The adapter must be non-null; the constructor installs it.
        final int itemCount = adapter.getItemCount();
        if (itemCount > 0) {
            int i = 0;
            while (true) {
                final int next = i + 1;
                final RecyclerView overlayFavoritesList2 = this.overlayFavoritesList;
                if (overlayFavoritesList2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
                    throw null;
                }
                final RecyclerView.ViewHolder viewHolderForAdapterPosition = overlayFavoritesList2.findViewHolderForAdapterPosition(i);
                // findViewHolderForAdapterPosition returns null for items not laid out, such as
                // ones scrolled off screen, so those positions are skipped.
                if (viewHolderForAdapterPosition != null) {
                    final FavouriteAdapter.AvatarViewHolder avatarViewHolder;
                    if (viewHolderForAdapterPosition instanceof FavouriteAdapter.AvatarViewHolder) {
                        avatarViewHolder = (FavouriteAdapter.AvatarViewHolder) viewHolderForAdapterPosition;
                    } else {
                        avatarViewHolder = null;
                    }
                    Intrinsics.checkNotNull(avatarViewHolder);
                    // The name is made VISIBLE or GONE, so hidden names also give up their space.
                    avatarViewHolder.nameText.setVisibility(visible ? View.VISIBLE : View.GONE);
                    // Alpha is reset to 1, so a name that was faded to 0 shows when made visible.
                    avatarViewHolder.nameText.setAlpha(1.0f);
                    final ViewGroup overlayFavoritesList3 = this.overlayFavoritesList;
                    if (overlayFavoritesList3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
                        throw null;
                    }
                    overlayFavoritesList3.invalidate();
                    final ViewGroup overlayFavoritesList4 = this.overlayFavoritesList;
                    if (overlayFavoritesList4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
                        throw null;
                    }
                    // The list is invalidated and its parent asked to lay out again for each
                    // holder that changed.
                    overlayFavoritesList4.getParent().requestLayout();
                }
                if (next >= itemCount) {
                    return;
                }
                i = next;
            }
        }
    }

    /**
     * Tints both icons with the label text colour using SRC_IN, which keeps each icon's shape and
     * replaces its colour.
     */
    public final void applyIconTint() {
        final ImageView buttonShowAll = this.buttonShowAll;
        if (buttonShowAll != null) {
            buttonShowAll.setColorFilter(ContextCompat.getColor(this.context, R.color.overlay_label_text_color), PorterDuff.Mode.SRC_IN);
            final ImageView overlayCloseHandle = this.overlayCloseHandle;
            if (overlayCloseHandle != null) {
                overlayCloseHandle.setColorFilter(ContextCompat.getColor(this.context, R.color.overlay_label_text_color), PorterDuff.Mode.SRC_IN);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("overlayCloseHandle");
            throw null;
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("buttonShowAll");
            throw null;
        }
    }

    /**
     * Builds the UiModel for a status and pushes it through messageUiData to MessageOverlay. The
     * device-locked text passes different flags and a different last argument from the two
     * progress texts.
     */
    public final void showMeetingStatusMessage(final UpliftStatus meetingStatus) {
        final AppLog2 log = OverlayController.log;
        log.info("showMeetingStatusMessage");
        // Branches on the declaration order of UpliftStatus
        final int ordinal = meetingStatus.ordinal();
        final MessageOverlay.UiModel model;
        // Only ordinals 0, 1 and 4 have messages. Any other status logs a warning and hides the
        // message, so reordering UpliftStatus changes which text appears.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 4) {
                    log.warn("Unexpected meeting status: " + meetingStatus);
                    model = new MessageOverlay.UiModel(false, null, false, false, 14);
                } else {
                    model = new MessageOverlay.UiModel(false, this.context.getString(R.string.call_uplift_failed_locked), false, true, 1);
                }
            } else {
                model = new MessageOverlay.UiModel(false, this.context.getString(R.string.overlay_meeting_connecting_audio), false, false, 13);
            }
        } else {
            model = new MessageOverlay.UiModel(false, this.context.getString(R.string.overlay_starting_meeting), false, false, 13);
        }
        this.messageUiData.setValue(model);
    }

    /**
     * Full screen uses -1 sizes at 0,0 with a flag value that differs from the one in
     * createLayoutParams; otherwise the handle-positioned params from createLayoutParams apply.
     */
    public final void updateWindowLayout(final boolean fullScreen) {
        WindowManager.LayoutParams windowManagerLayoutParams;
        if (fullScreen) {
            windowManagerLayoutParams = new WindowManager.LayoutParams(-1, -1, 0, 0, ((OverlayPermissionHelper) this.displayConfigLazy.getValue()).overlayWindowType(false), 524832, -3);
            windowManagerLayoutParams.gravity = this.type;
            windowManagerLayoutParams.screenOrientation = 12;
        }
        else {
            windowManagerLayoutParams = this.createLayoutParams();
        }
        // New params are applied by removing the view and adding it again, so the view must
        // already be attached to the window manager or removeView throws.
        this.windowManager.removeView(this.view);
        this.windowManager.addView(this.view, windowManagerLayoutParams);
    }

    /**
     * Routes a meeting status. A held pending status takes precedence. FAILED and SUCCESS end the
     * uplift, and FAILED_DEVICE_LOCKED or a previous in-call status shows the message now.
     * Otherwise the status is held as pending while animations run or the bar is expanded.
     */
    public final void onMeetingStatusChanged(final UpliftStatus meetingStatus) {
        final AppLog2 log = OverlayController.log;
        Objects.toString(meetingStatus);
        Objects.requireNonNull(log);
        // Once a status is pending, newer ones only replace it, and lastMeetingStatus is left
        // unchanged.
        if (this.pendingMeetingStatus != null) {
            this.pendingMeetingStatus = meetingStatus;
            return;
        }
        final UpliftStatus lastMeetingStatus = this.lastMeetingStatus;
        final boolean b = false;
        // inCall comes from the previously handled status, not from the new one.
        final boolean inCall = lastMeetingStatus != null && lastMeetingStatus.inCall;
        // On failure the message is cleared, the minimised overlay is shown through a task posted
        // to the handler, and any pending uplift call loses its upliftState.
        if (meetingStatus == UpliftStatus.FAILED) {
            this.hideMessageOverlay();
            log.info("showMinimizedInCallOverlay");
            final OverlayShowAction showMinimizedOverlayAction = new OverlayShowAction(this);
            this.handler.post(new ActionRunnable2(showMinimizedOverlayAction));
            final MeetingUpliftManager instance = MeetingUpliftManager.INSTANCE;
            final ActiveCall pendingUplift = MeetingUpliftManager.pendingUplift;
            if (pendingUplift != null) {
                // Only upliftState is cleared here; the pending uplift itself stays in
                // MeetingUpliftManager, unlike on SUCCESS.
                pendingUplift.upliftState = null;
            }
        }
        else if (meetingStatus == UpliftStatus.SUCCESS) {
            // On success the message is cleared and the pending uplift call is dropped.
            this.hideMessageOverlay();
            final MeetingUpliftManager instance2 = MeetingUpliftManager.INSTANCE;
            MeetingUpliftManager.pendingUplift = null;
        }
        else if (meetingStatus == UpliftStatus.FAILED_DEVICE_LOCKED) {
            this.showMeetingStatusMessage(meetingStatus);
        }
        else if (inCall) {
            this.showMeetingStatusMessage(meetingStatus);
        }
        else if (lastMeetingStatus == null || !lastMeetingStatus.inCall) {
            // Example: previous status null, bar expanded, no running animations. The new status
            // is stored as pending and collapse starts, and the method returns before
            // lastMeetingStatus is set.
            boolean b2 = b;
            if (this.pendingAnimations.get() != 0) {
                b2 = true;
            }
            if (b2) {
                this.pendingMeetingStatus = meetingStatus;
                return;
            }
            if (this.expanded) {
                this.pendingMeetingStatus = meetingStatus;
                this.collapse(NoOpCollapseCallback.INSTANCE);
                return;
            }
            // Collapsed and idle: pendingAnimations is 0, so the handle hide is posted at once and
            // the message is shown.
            this.hideMinimizedInCallOverlay();
            this.showMeetingStatusMessage(meetingStatus);
        }
        else {
            this.showMeetingStatusMessage(meetingStatus);
        }
        // Reached only by the paths that handled the status immediately.
        this.lastMeetingStatus = meetingStatus;
    }

    /** Close button and taps outside the bar collapse the expanded overlay to its handle. */
    public final void dismiss() {
        this.collapse(NoOpCollapseCallback.INSTANCE);
    }

    /** Show All expands the overlay as a tap on the handle does. */
    public final void showAll() {
        // If the handle is not bound yet, the call does nothing.
        OverlayHandle handle = this.overlayHandle;
        if (handle != null) {
            handle.performClick();
        }
    }

    /**
     * One action row. Clicks on the icon or the label go through ContactClickListener with the
     * row's action, and state follows stateData through UiUpdateListener while the row observes
     * it.
     */
    public class OverlayRow {
        public final ServiceCallOption action;
        public final LinearLayout container;
        public final ImageView button;
        public final TextView label;
        public final LiveData<OverlayButtonState> stateData;
        public final boolean available;
        public OverlayButtonState state;
        public final ValueConsumer<OverlayButtonState> stateObserver;

        public OverlayRow(ServiceCallOption action, LinearLayout container, ImageView button, TextView label,
                LiveData<OverlayButtonState> stateData, boolean available, Function0<Unit> onClick) {
            this.action = action;
            this.container = container;
            this.button = button;
            this.label = label;
            this.stateData = stateData;
            this.available = available;
            // Rows start ENABLED. Rows with null stateData keep that state, and observed rows
            // receive the LiveData's current value as soon as observeForever runs, if it holds
            // one.
            this.state = OverlayButtonState.ENABLED;
            this.stateObserver = new UiUpdateListener(this);
            if (stateData != null) {
                stateData.observeForever(this.stateObserver);
            }
            // One listener instance serves both icon and label, so tapping either one runs the
            // same action.
            ContactClickListener clickListener = new ContactClickListener(this, onClick);
            button.setOnClickListener(clickListener);
            label.setOnClickListener(clickListener);
        }

        /** The controller that owns this row. */
        public final OverlayController getMenu() {
            return OverlayController.this;
        }

        /**
         * Detaches the state observer; a row with no state data has nothing to release.
         */
        public final void release() {
            LiveData<OverlayButtonState> data = this.stateData;
            if (data != null) {
                data.removeObserver(this.stateObserver);
            }
        }

        /**
         * Shows, through ActionDispatcher, the string resource id that the current state's
         * errorMessageProvider returns for this row's action. A null state throws.
         */
        public final void showStateMessage() {
            ActionDispatcher toaster = OverlayController.this.actionDispatcher;
            OverlayButtonState currentState = this.state;
            ServiceCallOption overlayAction = this.action;
            Objects.requireNonNull(currentState);
            Intrinsics.checkNotNullParameter(overlayAction, "overlayAction");
            toaster.show(((Number) currentState.errorMessageProvider.invoke(overlayAction)).intValue());
        }

        /**
         * Recolours the label by isEnabled and fades the icon: enabled runs alpha 0.3 to 1 and
         * disabled runs 1 to 0.3, over 100 ms. Each call restarts from the first value, so
         * repeating the same state replays the fade.
         */
        public final void updateAppearance() {
            int textColor;
            if (this.state.isEnabled) {
                textColor = ContextCompat.getColor(OverlayController.this.context, R.color.overlay_label_text_color);
            } else {
                textColor = ContextCompat.getColor(OverlayController.this.context, R.color.overlay_label_disabled_text);
            }
            // The label background and its tint are reapplied on every update, together with the
            // text colour.
            this.label.setBackgroundResource(R.drawable.overlay_label_background);
            this.label.setBackgroundTintList(OverlayController.this.context.getColorStateList(R.color.overlay_bar_background));
            this.label.setTextColor(textColor);
            AnimatorSet set = new AnimatorSet();
            OverlayController controller = OverlayController.this;
            boolean enabled = this.state.isEnabled;
            ImageView icon = this.button;
            Property<View, Float> property = View.ALPHA;
            Intrinsics.checkNotNullExpressionValue(property, "ALPHA");
            set.play(controller.createAnimator(enabled, icon, property, 0.3F, 1.0F));
            set.setDuration(100L);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.start();
        }
    }
}
