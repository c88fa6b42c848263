/*
 * Singleton that holds the state of a meeting uplift and the callback that reports its outcome.
 * The static block builds the instance first, then a synchronized lazy ChatLookupUtils lookup
 * through that instance, then a main-thread handler and the callback. Success clears
 * pendingUplift. Failure formats the error's message with displayName, posts it to the main thread
 * and resets the pending call's upliftState.
 */
package max;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.cysadex.global.App;
import kotlin.LazyKt;
import kotlin.Lazy;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class MeetingUpliftManager implements KoinComponent {
    public static final MeetingUpliftManager INSTANCE;

    public static final Lazy chatLookupUtils;
    public static final Handler mainHandler;
    public static String displayName;

    public static final AppLog2 LOG = new AppLog2(MeetingUpliftManager.class);
    public static final DialOutHandler upliftCallback;

    public static ActiveCall pendingUplift;

    static {
        MeetingUpliftManager meetingUpliftManager = new MeetingUpliftManager();
        INSTANCE = meetingUpliftManager;

        KoinComponent component = meetingUpliftManager;

        // The instance is already assigned, so the initializer can resolve ChatLookupUtils through
        // its Koin on first use, only once, under a lock.
        chatLookupUtils = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new ServiceLazyInitializer(component, null, null));
        Handler handler;
        ContextWrapper contextWrapper = App.instance;
        Looper mainLooper = contextWrapper == null ? null : contextWrapper.getMainLooper();
        // If the application instance is not yet set when this class loads, the handler stays null
        // for the life of the process and failure messages are never posted.
        if (mainLooper == null) {
            handler = null;
        } else {
            handler = new Handler(mainLooper);
        }
        mainHandler = handler;
        upliftCallback = new DialOutHandler() {
            @Override
            public void onSuccess(String id) {
                Intrinsics.checkNotNullParameter(id, "id");
                AppLog2 logger = MeetingUpliftManager.LOG;
                LogHelper.logConcatenated("Meeting uplift succeeded to meeting with ID ", PiiRedactor.INSTANCE.hash(id), logger);
                MeetingUpliftManager meetingUpliftManager2 = MeetingUpliftManager.INSTANCE;
                MeetingUpliftManager.pendingUplift = null;
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                MeetingUpliftManager meetingUpliftManager2;
                MeetingUpliftManager.LOG.error("Meeting uplift failed with error '" + errorCode + "'");
                meetingUpliftManager2 = MeetingUpliftManager.INSTANCE;
                App app2 = App.instance;
                Context context = App.getContext();
                int i = errorCode.messageResId;
                String str = MeetingUpliftManager.displayName;
                // The current displayName fills the format argument of the error's message
                // resource.
                String string = context.getString(i, str);
                Intrinsics.checkNotNullExpressionValue(string, "App.context.getString(er\u2026.resourceId, displayName)");

                Handler handler = MeetingUpliftManager.mainHandler;
                if (handler != null) {
                    handler.post(new ActionRunnable2(string));
                }

                ActiveCall activeCall = MeetingUpliftManager.pendingUplift;
                // Failure clears only the call's upliftState; pendingUplift itself stays set,
                // unlike on success.
                if (activeCall != null) {
                    activeCall.upliftState = null;
                }
            }
        };
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
