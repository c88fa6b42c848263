/*
 * Lets one class act as listener, callback, Rx function or Smack helper for many unrelated host
 * objects. Each constructor stores its host in mHost and a fixed tag in mKind, and a callback
 * casts mHost back to the type that tag belongs to before forwarding to it. Methods used by more
 * than one kind (onActivityResult, accept, getCount, compare) switch on mKind, and each default
 * branch expects one particular remaining host type. The other methods cast without checking, so
 * an adapter must be registered only for the interface its kind handles, or the cast throws
 * ClassCastException. The two final fields are the only state, so one adapter can serve repeated
 * callbacks.
 */
package max;

import android.content.ContentValues;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;

import com.cysadex.call.frontend.AddCallActivity;
import com.cysadex.call.frontend.DragTrack;
import com.cysadex.im.IMProvider;
import com.cysadex.im.frontend.textsender.TextSender;
import com.cysadex.main.frontend.MainActivity;
import com.cysadex.settings.frontend.CallingModeAdvancedOptionsActivity;
import com.cysadex.settings.frontend.SettingsFragment;
import com.cysadex.util.frontend.NoSwipePager;
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity;
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailSelectContactsBarFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jivesoftware.smack.c2s.ModularXmppClientToServerConnection;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.util.EqualsUtil;
import org.jivesoftware.smack.util.Predicate;
import org.jivesoftware.smack.util.Supplier;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.softwareinfo.form.SoftwareInfoForm;
import org.jivesoftware.smackx.stanza_content_encryption.element.JidAffixElement;
import org.jivesoftware.smackx.stanza_content_encryption.element.RandomPaddingAffixElement;
import org.jivesoftware.smackx.stanza_content_encryption.element.TimestampAffixElement;
import org.jivesoftware.smackx.usertune.element.UserTuneElement;
import org.jivesoftware.smackx.xdata.FormField;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.internal.disposables.CancellableDisposable;

/**
 * Adapts several callback interfaces to one host object; {@code mKind} selects the behaviour.
 */
public final class CallbackAdapter implements ButtonPanel.Listener, com.aurelhubert.ahbottomnavigation.AHBottomNavigation.OnTabSelectedListener,
        DragEvents.Listener, ActivityResultCallback, ValueConsumer, io.reactivex.rxjava3.functions.Function, io.reactivex.rxjava3.functions.Consumer, TabFactory, JumpStatusListener,
        FlowableOnSubscribe, ShareOptions.Listener, ForwardVoicemailAsVoicemailSelectContactsBarFragment.RecipientsListener,
        Supplier, EqualsUtil.EqualsComperator, Predicate, ChooseCallbackNumberDialog.ItemClickListener {
    /**
     * Tag from 0 to 26 set by the constructor used; each value belongs to exactly one constructor,
     * and the switches below read it to decide how to cast mHost.
     */
    public final int mKind;
    /**
     * Object that callbacks are forwarded to; its runtime type must be the one the constructor
     * that set mKind accepted, and every cast in this class relies on that.
     */
    public final Object mHost;

    /**
     * Kind 4 receives a map of permission results and the default branch, kind 9, receives an
     * ActivityResult; the argument is cast to the type that kind expects before use.
     */
    @Override
    public void onActivityResult(Object o) {
        switch (mKind) {
            case 4:
                {
                    SettingsFragment host = (SettingsFragment) this.mHost;
                    // The map's contents are not read here; onPermissionResult receives a fixed
                    // false.
                    Map map = (Map) o;
                    SettingsFragment.Companion instance = SettingsFragment.Companion;
                    Intrinsics.checkNotNullParameter(host, "this$0");
                    // permissionsHelper is a Kotlin lateinit property: reading it before the
                    // fragment sets it throws UninitializedPropertyAccessException, and the throw
                    // null that follows is never reached.
                    PermissionRequester permissionsHelper = host.permissionsHelper;
                    if (permissionsHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("permissionsHelper");
                        throw null;
                    }
                    permissionsHelper.onPermissionResult(false);
                    return;
                }
            default:
                {
                    com.cysadex.im.frontend.RecipientsBarFragment host = (com.cysadex.im.frontend.RecipientsBarFragment) this.mHost;
                    ActivityResult result = (ActivityResult) o;
                    AppLog2 log = com.cysadex.im.frontend.RecipientsBarFragment.LOG;
                    Intrinsics.checkNotNullParameter(host, "this$0");
                    Intrinsics.checkNotNullExpressionValue(result, "it");
                    AppLog2 log2 = com.cysadex.im.frontend.RecipientsBarFragment.LOG;
                    Objects.requireNonNull(log2);
                    // Only result code -1 (Activity.RESULT_OK) changes anything; a cancelled pick
                    // leaves the recipients as they were.
                    if (result.resultCode == -1) {
                        Objects.toString(result.data);
                        log2.info("User changed IM contact choices");
                        Intent data = result.data;
                        // A successful result must carry data; if it is null this check throws
                        // NullPointerException before the set is touched.
                        Intrinsics.checkNotNull(data);
                        ArrayList parcelableArrayListExtra = data.getParcelableArrayListExtra("recipients");
                        // The set is replaced, not merged: it is cleared and then filled from the
                        // returned list, so duplicates collapse. The list itself is null-checked
                        // only after the clear, so a missing "recipients" extra leaves the set
                        // empty when the exception is thrown.
                        host.getRecipients().clear();
                        Set recipients = host.getRecipients();
                        Intrinsics.checkNotNull(parcelableArrayListExtra);
                        recipients.addAll(parcelableArrayListExtra);
                        // Runs only once the set holds the complete new selection.
                        host.onContactsChanged();
                    }
                    return;
                }
        }
    }

    /**
     * Kind 6 forwards a title string; the default branch expects kind 12's OverlayController host
     * and an UpliftStatus.
     */
    @Override
    public void accept(Object o) {
        switch (mKind) {
            case 6:
                {
                    TitleEditor host = (TitleEditor) this.mHost;
                    String title = (String) o;
                    Intrinsics.checkNotNullParameter(host, "this$0");
                    host.titleState.update(title);
                    return;
                }
            default:
                {
                    OverlayController host = (OverlayController) this.mHost;
                    UpliftStatus status = (UpliftStatus) o;
                    Intrinsics.checkNotNullParameter(host, "this$0");
                    UpliftStatus currentStatus = host.lastMeetingStatus;
                    // A status is forwarded only when it differs from host.lastMeetingStatus and
                    // that last status is not SUCCESS. For example, after SUCCESS every later
                    // status is dropped, and a repeat of the current status is never delivered
                    // again.
                    if (currentStatus != UpliftStatus.SUCCESS && status != currentStatus) {
                        Intrinsics.checkNotNullExpressionValue(status, "it");
                        host.onMeetingStatusChanged(status);
                    }
                    return;
                }
        }
    }

    /**
     * Kind 11: the incoming value is ignored. Each call invokes the host function again and wraps
     * its current result in a one-item Observable, so a stream mapped through this re-reads the
     * badge count on every emission.
     */
    @Override
    public Object apply(Object o) {
        Function0 getBadgeCount = (Function0) this.mHost;
        Long tick = (Long) o;
        AppLog2 log = MainActivity.LOG;
        Intrinsics.checkNotNullParameter(getBadgeCount, "$getBadgeCount");
        // Observable.just rejects null, so a null result from the function throws
        // NullPointerException here.
        return Observable.just(getBadgeCount.invoke());
    }

    /**
     * Kind 1: tab positions 0, 1 and 2 show pager pages 0, 1 and 2. The search icon is visible
     * only on page 0 and hidden on pages 1 and 2. Any other position changes nothing, yet the
     * method still returns true.
     */
    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        BaseAppCompatActivity activity = (AddCallActivity) this.mHost;
        AppLog2 log = new AppLog2(AddCallActivity.class);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    View view = (ImageView) activity.findViewById(com.cysadex.cp.New_Horizon_Communications_1216.R.id.searchIcon);
                    Intrinsics.checkNotNullExpressionValue(view, "searchIcon");
                    view.setVisibility(View.GONE);
                    ((NoSwipePager) activity.findViewById(com.cysadex.cp.New_Horizon_Communications_1216.R.id.viewPager))
                            .setCurrentItem(2);
                }
            } else {
                ((NoSwipePager) activity.findViewById(com.cysadex.cp.New_Horizon_Communications_1216.R.id.viewPager))
                        .setCurrentItem(1);
                View view = (ImageView) activity.findViewById(com.cysadex.cp.New_Horizon_Communications_1216.R.id.searchIcon);
                Intrinsics.checkNotNullExpressionValue(view, "searchIcon");
                view.setVisibility(View.GONE);
            }
        } else {
            ((NoSwipePager) activity.findViewById(com.cysadex.cp.New_Horizon_Communications_1216.R.id.viewPager))
                    .setCurrentItem(0);
            View view = (ImageView) activity.findViewById(com.cysadex.cp.New_Horizon_Communications_1216.R.id.searchIcon);
            Intrinsics.checkNotNullExpressionValue(view, "searchIcon");
            view.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Kind 7 returns the size of PendingItemsTracker's active item list; the default branch, for
     * kind 8's DownloadManager host, returns its message count.
     */
    public int getCount() {
        switch (mKind) {
            case 7:
                {
                    com.cysadex.global.frontend.MainTab tab = (com.cysadex.global.frontend.MainTab) this.mHost;
                    int tabId = com.cysadex.global.frontend.MainTab.CALLLOG.ordinal();
                    Intrinsics.checkNotNullParameter(tab, "this$0");
                    // The tracker is resolved by class, with no qualifier or parameters, from the
                    // host's own Koin scope when the host has one, and otherwise from the root
                    // scope of the Koin instance the component reports.
                    boolean hasScope = (Object) tab instanceof KoinScopeComponent;
                    PendingItemsTracker.ActiveState activeState = null;
                    StateHolder.State state = ((PendingItemsTracker) (hasScope ? ((KoinScopeComponent) (Object) tab).getScope() : KoinComponent.DefaultImpls.getKoin(tab).getScopeRegistry().getRootScope())
                            .get(Reflection.getOrCreateKotlinClass(PendingItemsTracker.class), null, null)).state;
                    // Any state other than ActiveState, including null, counts as zero items.
                    if (state instanceof PendingItemsTracker.ActiveState) {
                        activeState = (PendingItemsTracker.ActiveState) state;
                    }
                    int size;
                    if (activeState != null) {
                        // The size is read while holding the list's own monitor, so it is
                        // consistent with any other code that changes the list under the same
                        // lock.
                        synchronized (activeState.items) {
                            size = activeState.items.size();
                        }
                    } else {
                        size = 0;
                    }
                    return size;
                }
            default:
                {
                    DownloadManager messageListInterface = (DownloadManager) this.mHost;
                    int tabId = com.cysadex.global.frontend.MainTab.INBOX.ordinal();
                    Intrinsics.checkNotNullParameter(messageListInterface, "$messageListInterface");
                    // countMessages returns a long, and the int cast keeps only its low 32 bits,
                    // so counts above Integer.MAX_VALUE wrap around.
                    return (int) messageListInterface.countMessages();
                }
        }
    }

    /**
     * Kind 3: each jump status is sent to the ResultReceiver with its ordinal as the result code
     * and no Bundle. The receiving side must decode the code by ordinal, so reordering or
     * inserting CallJumpStatus constants changes the codes that are sent.
     */
    public void onJumpStatus(CallJumpStatus jumpStatus) {
        ResultReceiver resultReceiver = (ResultReceiver) this.mHost;
        AppLog2 log = CallJumper.LOG;
        Intrinsics.checkNotNullParameter(resultReceiver, "$resultReceiver");
        Intrinsics.checkNotNullParameter(jumpStatus, "jumpStatus");
        AppLog2 log2 = CallJumper.LOG;
        jumpStatus.toString();
        Objects.requireNonNull(log2);
        resultReceiver.send(jumpStatus.ordinal(), null);
    }

    /**
     * Kind 10: option 0 offers image and video files and option 1 offers text and application
     * files; any other value does nothing. In both handled cases the share options are hidden
     * first, then the chooser launches with request code 250 and the same failure message
     * resource.
     */
    public void onShareOptionSelected(int option) {
        TextSender textSender = (TextSender) this.mHost;
        AppLog2 log = new AppLog2(TextSender.class);
        Intrinsics.checkNotNullParameter(textSender, "this$0");
        if (option != 0) {
            if (option == 1) {
                log.info("Share document or video clicked");
                textSender.hideShareOptions();
                FileChooser fileChooser = new FileChooser(textSender);
                fileChooser.launch(fileChooser.createIntent(new String[]{"text/*", "application/*"}), 250,
                        com.cysadex.cp.New_Horizon_Communications_1216.R.string.ft_file_selection_failed);
            }
        } else {
            log.info("Share photo or video clicked");
            textSender.hideShareOptions();
            FileChooser fileChooser = new FileChooser(textSender);
            fileChooser.launch(fileChooser.createIntent(new String[]{"image/*", "video/*"}), 250,
                    com.cysadex.cp.New_Horizon_Communications_1216.R.string.ft_file_selection_failed);
        }
    }

    /** Kind 15: the chosen recipients go to the forward screen's view model. */
    @Override
    public void onRecipientsUpdated(java.util.List recipients) {
        ForwardVoicemailAsVoicemailActivity activity = (ForwardVoicemailAsVoicemailActivity) this.mHost;
        activity.getViewModel().updateRecipients(recipients);
    }

    /**
     * Kind 5: each subscriber gets its own Handler and observer, which share the emitter for that
     * subscription.
     */
    public void subscribe(FlowableEmitter emitter) {
        ImChangeFeed feed = (ImChangeFeed) this.mHost;
        Intrinsics.checkNotNullParameter(feed, "this$0");
        // new Handler() binds to the Looper of the subscribing thread and throws if that thread
        // has none, so subscription must happen on a Looper thread.
        Handler handler = new Handler();
        ChangeObserver observer = new ChangeObserver(emitter, handler);
        ContentResolver contentResolver = feed.contentResolver;
        IMProvider.Companion companion = IMProvider.Companion;
        // The true flag also reports changes to URIs below conversationUri, not just to that exact
        // URI.
        contentResolver.registerContentObserver(IMProvider.conversationUri, true, observer);
        // Unregisters the observer once the subscription is cancelled.
        ObserverCleanup cleanup = new ObserverCleanup(feed, observer);
        // FlowableEmitter disposes this when the downstream cancels or the emitter terminates, so
        // the observer does not outlive its subscription either way.
        CancellableDisposable action = new CancellableDisposable(cleanup);
        emitter.setDisposable(action);
    }

    /**
     * Each constructor pairs one host type with one fixed kind. The overload is picked by the
     * argument's compile-time type, so an argument declared as a wider type does not compile, and
     * neither does a bare null, which is ambiguous.
     */
    public CallbackAdapter(ResultReceiver host) {
        mKind = 3;
        this.mHost = host;
    }

    public CallbackAdapter(AddCallActivity host) {
        mKind = 1;
        this.mHost = host;
    }

    public CallbackAdapter(DragTrack host) {
        mKind = 2;
        this.mHost = host;
    }

    public CallbackAdapter(com.cysadex.global.frontend.MainTab host) {
        mKind = 7;
        this.mHost = host;
    }

    public CallbackAdapter(com.cysadex.im.frontend.RecipientsBarFragment host) {
        mKind = 9;
        this.mHost = host;
    }

    public CallbackAdapter(TextSender host) {
        mKind = 10;
        this.mHost = host;
    }

    /**
     * Kind 14: the "call from" number chosen in the advanced options' dialog is stored as
     * ctd_call_from (0 for the last entry, "always ask"; else the entry's position plus one) and
     * shown again.
     */
    @Override
    public void onItemClick(int index) {
        CallbackNumbersSetting viewModel = ((CallingModeAdvancedOptionsActivity) mHost).getViewModel();
        int lastIndex = viewModel.callbackState.getValue().lastIndex;
        ContentValues values = new ContentValues(1);
        // For example, with lastIndex 3, clicking index 1 stores 2 and clicking index 3 stores 0.
        values.put("ctd_call_from", index == lastIndex ? 0 : index + 1);
        viewModel.settings.update(values);
        // The setting is written first; the state is then recomputed from currentSelection, so
        // observers of callbackState see the stored choice.
        viewModel.callbackState.setValue(viewModel.currentSelection());
    }

    public CallbackAdapter(CallingModeAdvancedOptionsActivity host) {
        mKind = 14;
        this.mHost = host;
    }

    public CallbackAdapter(ForwardVoicemailAsVoicemailActivity host) {
        mKind = 15;
        this.mHost = host;
    }

    public CallbackAdapter(ImChangeFeed host) {
        mKind = 5;
        this.mHost = host;
    }

    public CallbackAdapter(DownloadManager host) {
        mKind = 8;
        this.mHost = host;
    }

    public CallbackAdapter(TitleEditor host) {
        mKind = 6;
        this.mHost = host;
    }

    public CallbackAdapter(ButtonPanel host) {
        mKind = 0;
        this.mHost = host;
    }

    public CallbackAdapter(Function0 host) {
        mKind = 11;
        this.mHost = host;
    }

    public CallbackAdapter(SettingsFragment host) {
        mKind = 4;
        this.mHost = host;
    }

    public CallbackAdapter(OverlayController host) {
        mKind = 12;
        this.mHost = host;
    }

    public CallbackAdapter(SettingsWriter host) {
        mKind = 13;
        this.mHost = host;
    }

    public CallbackAdapter(ModularXmppClientToServerConnection host) {
        mKind = 16;
        this.mHost = host;
    }

    public CallbackAdapter(StanzaFilter host) {
        mKind = 20;
        this.mHost = host;
    }

    public CallbackAdapter(RosterPacket.Item host) {
        mKind = 17;
        this.mHost = host;
    }

    public CallbackAdapter(DiscoverInfo.Feature host) {
        mKind = 18;
        this.mHost = host;
    }

    public CallbackAdapter(JingleSession host) {
        mKind = 19;
        this.mHost = host;
    }

    public CallbackAdapter(SoftwareInfoForm host) {
        mKind = 21;
        this.mHost = host;
    }

    public CallbackAdapter(JidAffixElement host) {
        mKind = 22;
        this.mHost = host;
    }

    public CallbackAdapter(RandomPaddingAffixElement host) {
        mKind = 23;
        this.mHost = host;
    }

    public CallbackAdapter(TimestampAffixElement host) {
        mKind = 24;
        this.mHost = host;
    }

    public CallbackAdapter(UserTuneElement host) {
        mKind = 25;
        this.mHost = host;
    }

    public CallbackAdapter(FormField.Value host) {
        mKind = 26;
        this.mHost = host;
    }

    /**
     * Feeds the host and the other object, both cast to the host's type, into Smack's EqualsUtil
     * builder. Kinds 17 to 25 other than 20 each have their own branch, and the default assumes
     * kind 26's FormField.Value host. An other object of a different type throws
     * ClassCastException instead of comparing unequal.
     */
    @Override
    public void compare(EqualsUtil.Builder builder, Object o) {
        switch (mKind) {
            case 17:
                builder.append((RosterPacket.Item) mHost, (RosterPacket.Item) o);
                return;
            case 18:
                builder.append((DiscoverInfo.Feature) mHost, (DiscoverInfo.Feature) o);
                return;
            case 19:
                builder.append((JingleSession) mHost, (JingleSession) o);
                return;
            case 21:
                builder.append((SoftwareInfoForm) mHost, (SoftwareInfoForm) o);
                return;
            case 22:
                builder.append((JidAffixElement) mHost, (JidAffixElement) o);
                return;
            case 23:
                builder.append((RandomPaddingAffixElement) mHost, (RandomPaddingAffixElement) o);
                return;
            case 24:
                builder.append((TimestampAffixElement) mHost, (TimestampAffixElement) o);
                return;
            case 25:
                builder.append((UserTuneElement) mHost, (UserTuneElement) o);
                return;
            default:
                builder.append((FormField.Value) mHost, (FormField.Value) o);
                return;
        }
    }

    /**
     * Kind 16: each call evaluates the connection's features-received condition anew through
     * reflection, so it can be polled as a Supplier.
     */
    @Override
    public Object get() {
        return featuresReceived((ModularXmppClientToServerConnection) mHost);
    }

    /**
     * Kind 20: the argument must be a Message; any other stanza type fails the cast with
     * ClassCastException rather than being rejected by the filter.
     */
    @Override
    public boolean test(Object o) {
        return ((StanzaFilter) mHost).accept((Message) o);
    }

    /** Smack's non-public condition of waitForFeaturesReceived: the features arrived or the connection failed. */
    private static Object featuresReceived(ModularXmppClientToServerConnection connection) {
        try {
            // The method is looked up by its exact name with no parameters; if the connection
            // class has no such method, this throws NoSuchMethodException, which is rethrown
            // below.
            java.lang.reflect.Method method = ModularXmppClientToServerConnection.class.getDeclaredMethod("lambda$waitForFeaturesReceived$0");
            // Access must be granted before invoke because the method is not public; the lookup
            // and this call repeat on every get.
            method.setAccessible(true);
            return method.invoke(connection);
        } catch (ReflectiveOperationException e) {
            // Every reflective failure becomes an unchecked IllegalStateException named after the
            // method, so Supplier callers need no checked handling. This includes an exception
            // thrown inside the method, which arrives as InvocationTargetException.
            throw new IllegalStateException("lambda$waitForFeaturesReceived$0", e);
        }
    }
}
