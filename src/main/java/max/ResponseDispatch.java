/*
 * Packs many different deferred tasks into one Runnable. Each constructor stores three arguments
 * in untyped slots and fixes a kind code; run switches on that code, casts the slots back and
 * performs the task. The tasks cover emoji font loading, list result delivery, a blocking group
 * contact insert, forced logout with a notification, link clicks, meeting joins, a Smack
 * connection failure, EqualsUtil array comparisons and Retrofit callback delivery. Slot types must
 * match the kind, or run fails with a ClassCastException.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompatInitializer;
import android.content.Context;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import com.cysadex.common.ForegroundTracker;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.engine.EngineNotificationType;
import com.cysadex.login.frontend.LoginActivity;
import com.cysadex.meeting.frontend.JoinMeetingActivity;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

import org.jivesoftware.smack.tcp.ConnectionAttemptState;
import org.jivesoftware.smack.util.EqualsUtil;
import org.jivesoftware.smack.util.rce.RemoteConnectionEndpoint;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ResponseDispatch implements Runnable {
    /**
     * The three slots carry whatever the constructor received, and their meaning depends on kind.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Set by each constructor to pick the branch in run. Any value outside 0 to 14 runs the
     * default Retrofit response branch.
     */
    public final int kind;

    @Override
    @lombok.SneakyThrows
    public final void run() {
        switch (this.kind) {
            case 0:
                Context loader = (Context) this.firstArg;
                EmojiCompat.MetadataRepoLoaderCallback loaderCallback = (EmojiCompat.MetadataRepoLoaderCallback) this.secondArg;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.thirdArg;
                // A null context throws here, before the try, so it is never reported to the
                // callback.
                Objects.requireNonNull(loader);
                try {
                    // A null config means no font provider was found. The RuntimeException below
                    // is caught by the same catch, so it reaches the callback like any other
                    // error.
                    EmojiCompat.Config config = DefaultEmojiCompatConfig.create(loader);
                    if (config != null) {
                        // The cast assumes the default config is font-request based. If it is not,
                        // the ClassCastException is also caught and reported as a failure.
                        FontRequestEmojiCompatConfig metadataLoader = (FontRequestEmojiCompatConfig) config;
                        synchronized (metadataLoader) {
                            metadataLoader.setLoadingExecutor(threadPoolExecutor);
                        }
                        // On success, the executor is left running and handed to the
                        // EmojiLoaderCallback registered for init completion.
                        EmojiCompat.init(config.registerInitCallback(new EmojiLoaderCallback(loader, loaderCallback, threadPoolExecutor)));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable error) {
                    // Each failure path here reports to the callback and then shuts the executor
                    // down, so the loading pool does not outlive a failed attempt.
                    loaderCallback.onFailed(error);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 1:
                ListResultNotifier notifier = (ListResultNotifier) this.firstArg;
                String key = (String) this.secondArg;
                List items = (List) this.thirdArg;
                // Forwards the key and list unchanged to the notifier's listener.
                notifier.listener.onListResult(key, items);
                return;
            case 2:
                GroupContactManager groupContactManager = (GroupContactManager) this.firstArg;
                GroupContact groupContact = (GroupContact) this.secondArg;
                List list = (List) this.thirdArg;
                AppLog2 groupLog = new AppLog2(GroupContactManager.class);
                Intrinsics.checkNotNullParameter(groupContactManager, "this$0");
                Intrinsics.checkNotNullParameter(groupContact, "$groupContact");
                Intrinsics.checkNotNullParameter(list, "$memberIds");
                // runBlocking holds whichever thread runs this task until the suspending insert of
                // the group and its member ids completes.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> groupContactManager.insertGroupContact(groupContact, list, (kotlin.coroutines.Continuation) continuation));
                return;
            case 3:
                LogoutManager logoutManager = (LogoutManager) this.firstArg;
                EngineNotificationType engineNotificationType = (EngineNotificationType) this.secondArg;
                AppContextWrapper appContext = (AppContextWrapper) this.thirdArg;
                LogoutManager logoutManagerInstance = LogoutManager.INSTANCE;
                Intrinsics.checkNotNullParameter(logoutManager, "this$0");
                Intrinsics.checkNotNullParameter(engineNotificationType, "$logoutReason");
                Intrinsics.checkNotNullParameter(appContext, "$context");
                // The reason's ordinal is stored only while the app is in the foreground. The
                // numeric code is stored on every logout.
                if (((ForegroundTracker) logoutManager.foregroundTracker$delegate.getValue()).getInForeground()) {
                    PreferenceStore2.INSTANCE.putInt("logout reason foreground", engineNotificationType.ordinal());
                }
                PreferenceStore2.INSTANCE.putInt("logout code", engineNotificationType.code);
                BrandingUtils brandingUtils = (BrandingUtils) logoutManager.serviceProvider$delegate.getValue();
                String serviceProviderName = brandingUtils.getServiceProviderName();
                String title = appContext.getString(engineNotificationType.titleRes);
                Intrinsics.checkNotNullExpressionValue(title, "context.getString(logoutReason.notificationTitle)");
                // The message resource is formatted with the service provider name as its
                // argument.
                String message = appContext.getString(engineNotificationType.messageRes, serviceProviderName);
                Intrinsics.checkNotNullExpressionValue(message, "context.getString(logout…ext, serviceProviderName)");
                Intent intent = new Intent(appContext, LoginActivity.class);
                intent.putExtra("EXTRA_LOGOUT_REASON_NOTIFICATION", engineNotificationType);
                // Request code 0 with FLAG_UPDATE_CURRENT makes repeated logouts reuse one
                // PendingIntent and replace its extras with the latest reason.
                PendingIntent activity = PendingIntent.getActivity(appContext, 0, intent, 67108864 | PendingIntent.FLAG_UPDATE_CURRENT);
                // Built on the "error_channel" channel, with a big-text style so a long message
                // shows in full when expanded.
                NotificationBuilder notificationBuilder = new NotificationBuilder(appContext, "error_channel");
                notificationBuilder.notification.icon = R.drawable.in_app_logo;
                NotificationStyle textStyle = new NotificationStyle();
                textStyle.bigText(message);
                notificationBuilder.setStyle(textStyle);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(message);
                notificationBuilder.contentIntent = activity;
                notificationBuilder.setFlag(16, true);
                Notification notification = notificationBuilder.build();
                Intrinsics.checkNotNullExpressionValue(notification, "builder.build()");
                Object service = ContextCompat.getSystemService(appContext, NotificationManager.class);
                // Throws if the context gives no NotificationManager. The reason's code doubles as
                // the notification id, so a later logout with the same code replaces this
                // notification.
                Intrinsics.checkNotNull(service);
                // The log-out clears the account's notifications, so it runs before this one is posted.
                appContext.getAccountStore().logout(engineNotificationType.logMessage);
                ((NotificationManager) service).notify(engineNotificationType.code, notification);
                return;
            case 4:
                ClickableSpan clickableSpan = (ClickableSpan) this.firstArg;
                TextView textView = (TextView) this.secondArg;
                LinkClickHandler linkClickHandler = (LinkClickHandler) this.thirdArg;
                LinkClickHandler handlerInstance = LinkClickHandler.INSTANCE;
                Intrinsics.checkNotNullParameter(clickableSpan, "$link");
                Intrinsics.checkNotNullParameter(linkClickHandler, "this$0");
                // The flag is set only after the span's onClick returns, so it stays unchanged if
                // that handler throws.
                clickableSpan.onClick(textView);
                linkClickHandler.linkClicked = true;
                return;
            case 5:
                JoinMeetingActivity joinMeetingActivity = (JoinMeetingActivity) this.firstArg;
                MeetingRequest meetingRequest = (MeetingRequest) this.secondArg;
                String participantName = (String) this.thirdArg;
                AppLog2 meetingLog = JoinMeetingActivity.LOG5;
                Intrinsics.checkNotNullParameter(joinMeetingActivity, "this$0");
                Intrinsics.checkNotNullParameter(meetingRequest, "$meetingParams");
                Intent intent2 = new Intent(joinMeetingActivity, AppService.class);
                intent2.setAction("com.cysadex.cp.New_Horizon_Communications_1216.meeting.JOIN_NEW_MEETING");
                intent2.putExtra("meeting params", meetingRequest);
                intent2.putExtra("participant name", participantName);
                // The no-argument Handler binds to the Looper of the thread running this task, so
                // the JoinResultReceiver delivers results on that thread. That thread must have a
                // Looper.
                Handler handler = new Handler();
                intent2.putExtra("receiver", new JoinResultReceiver(joinMeetingActivity, handler));
                // The join itself runs in AppService. This step only starts the service, with the
                // meeting request, participant name and receiver as extras.
                joinMeetingActivity.startService(intent2);
                return;
            case 6:
                reportConnectionFailure((ConnectionAttemptState) this.firstArg, (IOException) this.secondArg,
                        (RemoteConnectionEndpoint.InetSocketAddressCoupling) this.thirdArg);
                return;
            case 7:
                ((EqualsUtil.Builder) this.firstArg).append((int[]) this.secondArg, (int[]) this.thirdArg);
                return;
            case 8:
                ((EqualsUtil.Builder) this.firstArg).append((long[]) this.secondArg, (long[]) this.thirdArg);
                return;
            case 9:
                ((EqualsUtil.Builder) this.firstArg).append((byte[]) this.secondArg, (byte[]) this.thirdArg);
                return;
            case 10:
                ((EqualsUtil.Builder) this.firstArg).append((char[]) this.secondArg, (char[]) this.thirdArg);
                return;
            case 11:
                ((EqualsUtil.Builder) this.firstArg).append((double[]) this.secondArg, (double[]) this.thirdArg);
                return;
            case 12:
                ((EqualsUtil.Builder) this.firstArg).append((boolean[]) this.secondArg, (boolean[]) this.thirdArg);
                return;
            case 13:
                ((EqualsUtil.Builder) this.firstArg).append((float[]) this.secondArg, (float[]) this.thirdArg);
                return;
            case 14:
                ExecutorCallAdapterFactory.ExecutorCallbackCall failedCallback = (ExecutorCallAdapterFactory.ExecutorCallbackCall) this.firstArg;
                retrofit2.Callback failureTarget = (retrofit2.Callback) this.secondArg;
                Throwable failure = (Throwable) this.thirdArg;
                // Kind 14 hands a Retrofit failure to the callback together with the wrapping
                // call.
                failureTarget.onFailure(failedCallback, failure);
                return;
            default:
                ExecutorCallAdapterFactory.ExecutorCallbackCall responseCallback = (ExecutorCallAdapterFactory.ExecutorCallbackCall) this.firstArg;
                retrofit2.Callback responseTarget = (retrofit2.Callback) this.secondArg;
                retrofit2.Response response = (retrofit2.Response) this.thirdArg;
                // The delegate call may have been canceled while the response was in flight
                if (responseCallback.delegate.isCanceled()) {
                    // A canceled call gets an IOException with message "Canceled" instead of the
                    // response, so the callback sees a failure even though a response arrived.
                    responseTarget.onFailure(responseCallback, new IOException("Canceled"));
                } else {
                    responseTarget.onResponse(responseCallback, response);
                }
                return;
        }
    }

    /**
     * Kind 4: the link span, the view it is clicked in, and the handler whose flag is set after
     * the click.
     */
    public ResponseDispatch(ClickableSpan link, TextView textView, LinkClickHandler linkClickHandler) {
        this.kind = 4;
        this.firstArg = link;
        this.secondArg = textView;
        this.thirdArg = linkClickHandler;
    }

    /**
     * Kind 0: the context for the emoji config, the callback told of failure, and the executor
     * used for font loading.
     */
    public ResponseDispatch(Context loader, EmojiCompat.MetadataRepoLoaderCallback loaderCallback, ThreadPoolExecutor executor) {
        this.kind = 0;
        this.firstArg = loader;
        this.secondArg = loaderCallback;
        this.thirdArg = executor;
    }

    /**
     * Kind 5: the joining activity, the meeting request and the name to join under.
     */
    public ResponseDispatch(JoinMeetingActivity activity, MeetingRequest meetingRequest, String participantName) {
        this.kind = 5;
        this.firstArg = activity;
        this.secondArg = meetingRequest;
        this.thirdArg = participantName;
    }

    /**
     * Kind 2: the manager, the group and its member ids for a blocking insert.
     */
    public ResponseDispatch(GroupContactManager manager, GroupContact groupContact, List memberIds) {
        this.kind = 2;
        this.firstArg = manager;
        this.secondArg = groupContact;
        this.thirdArg = memberIds;
    }

    /**
     * Overloads are told apart by argument types: a Throwable third argument selects kind 14, and
     * a Response selects kind 15.
     */
    public ResponseDispatch(ExecutorCallAdapterFactory.ExecutorCallbackCall callback, retrofit2.Callback resultCallback, Throwable failure) {
        this.kind = 14;
        this.firstArg = callback;
        this.secondArg = resultCallback;
        this.thirdArg = failure;
    }

    public ResponseDispatch(ExecutorCallAdapterFactory.ExecutorCallbackCall callback, retrofit2.Callback resultCallback, retrofit2.Response response) {
        this.kind = 15;
        this.firstArg = callback;
        this.secondArg = resultCallback;
        this.thirdArg = response;
    }

    /**
     * Kind 3: the logout manager, the reason that drives the notification text and stored codes,
     * and the context used to post it.
     */
    public ResponseDispatch(LogoutManager logoutManager, EngineNotificationType logoutReason, AppContextWrapper context) {
        this.kind = 3;
        this.firstArg = logoutManager;
        this.secondArg = logoutReason;
        this.thirdArg = context;
    }

    /**
     * Kind 6: the Smack attempt state, the I/O error, and the address whose connection attempt
     * failed.
     */
    public ResponseDispatch(ConnectionAttemptState state, IOException exception, RemoteConnectionEndpoint.InetSocketAddressCoupling address) {
        this.kind = 6;
        this.firstArg = state;
        this.secondArg = exception;
        this.thirdArg = address;
    }

    /**
     * Each array overload records its own kind, so run can cast the slots back to the matching
     * array type.
     */
    public ResponseDispatch(EqualsUtil.Builder builder, byte[] left, byte[] right) {
        this.kind = 9;
        this.firstArg = builder;
        this.secondArg = left;
        this.thirdArg = right;
    }

    public ResponseDispatch(EqualsUtil.Builder builder, char[] left, char[] right) {
        this.kind = 10;
        this.firstArg = builder;
        this.secondArg = left;
        this.thirdArg = right;
    }

    public ResponseDispatch(EqualsUtil.Builder builder, double[] left, double[] right) {
        this.kind = 11;
        this.firstArg = builder;
        this.secondArg = left;
        this.thirdArg = right;
    }

    public ResponseDispatch(EqualsUtil.Builder builder, float[] left, float[] right) {
        this.kind = 13;
        this.firstArg = builder;
        this.secondArg = left;
        this.thirdArg = right;
    }

    public ResponseDispatch(EqualsUtil.Builder builder, int[] left, int[] right) {
        this.kind = 7;
        this.firstArg = builder;
        this.secondArg = left;
        this.thirdArg = right;
    }

    public ResponseDispatch(EqualsUtil.Builder builder, long[] left, long[] right) {
        this.kind = 8;
        this.firstArg = builder;
        this.secondArg = left;
        this.thirdArg = right;
    }

    public ResponseDispatch(EqualsUtil.Builder builder, boolean[] left, boolean[] right) {
        this.kind = 12;
        this.firstArg = builder;
        this.secondArg = left;
        this.thirdArg = right;
    }

    /** Runs Smack's non-public handling of a failed TCP connection attempt to one address. */
    private static void reportConnectionFailure(ConnectionAttemptState state, IOException exception,
            RemoteConnectionEndpoint.InetSocketAddressCoupling address) {
        try {
            // getDeclaredMethod searches only ConnectionAttemptState itself and matches the exact
            // parameter types. setAccessible lifts the access check before invoke.
            java.lang.reflect.Method method = ConnectionAttemptState.class.getDeclaredMethod("onIOExceptionWhenEstablishingTcpConnection",
                    IOException.class, RemoteConnectionEndpoint.InetSocketAddressCoupling.class);
            method.setAccessible(true);
            method.invoke(state, exception, address);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("onIOExceptionWhenEstablishingTcpConnection", e);
        }
    }
}
