/*
 * Meeting error codes, each tied to a string resource that is shown to the user as a message.
 * Several codes share the generic unknown-error text or the server text. showErrorToast resolves a
 * NetworkStatus through Koin and shows either the code's own message or the network error, so the
 * same code reads differently when the device is offline.
 */
package max;

import android.content.Context;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import org.koin.core.Koin;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;

public enum ErrorCode implements KoinComponent {
    BACK_LEVEL_USER(R.string.meeting_error_backlevel),
    SERVER(R.string.meeting_error_server),
    CANCELLED(R.string.meeting_error_cancelled),
    UNKNOWN_CALL(R.string.meeting_error_unknown),
    NOT_AUTHENTICATED(R.string.meeting_error_unknown),
    USER_REJECTED(R.string.meeting_error_uplift_rejected),
    ZOOM_SDK_ERROR(R.string.meeting_error_unknown),
    ZOOM_SSL_ERROR(R.string.error_dialog_ssl_pinning_failure),
    ZOOM_TIMEOUT(R.string.meeting_error_zoom_timeout),
    INVALID_MEETING_OPTIONS(R.string.meeting_error_invalid_options),
    SCHEDULE_MEETING_ERROR(R.string.meeting_error_schedule_failure),
    START_DATE_IN_THE_PAST(R.string.meeting_error_date_in_the_past),
    UNEXPECTED_LOGOUT(R.string.meeting_error_unknown),
    NOT_PERMITTED(R.string.meeting_error_unknown),
    ACCESSION_LOGGED_OUT(R.string.meeting_error_unknown),
    INVALID_TOKEN(R.string.meeting_error_server),
    MEETING_PROCESSOR_IS_NULL(R.string.meeting_error_null_meeting_processor),
    UNKNOWN(R.string.meeting_error_unknown),
    NATIVE_UPLIFT_CANCELLED(R.string.meeting_error_upliftee_cancelled);
    
    /**
     * String resource shown for this code when the network is connected.
     */
    public final int messageResId;

    private ErrorCode(int messageResId) {
        this.messageResId = messageResId;
    }

    @Override
    public Koin getKoin() {
        // Uses the default Koin instance that KoinComponent falls back to.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * The NetworkStatus comes from this object's own scope if it has one, otherwise from the root
     * scope. When it reports offline, the network error replaces the code's own message.
     */
    public final void showErrorToast(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A new dispatcher, bound to the given context, is created for each toast.
        ActionDispatcher actionDispatcher = new ActionDispatcher(context);
        // ErrorCode does not implement KoinScopeComponent and its constants have no bodies, so
        // this check is false and NetworkStatus is taken from the root scope.
        if (((NetworkStatus) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null)).isConnected()) {
            actionDispatcher.show(this.messageResId);
        } else {
            actionDispatcher.show(R.string.ERROR_NETWORK_ERROR);
        }
    }
}
