package max;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cysadex.global.App;
import com.cysadex.rating.RatingManager;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class is used to manage the Service connection.  When we connect / disconnect we do little
 * things like set up global references to the service interface.
 */
public final class AppServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Only an in-process binder can be this interface. Any other binder, such as a proxy from
        // another process, leaves the App references unset.
        if (service instanceof RemoteServiceInterface2) {
            //
            // Save some quick references to the new binder.
            //
            App.koinApp = ((RemoteServiceInterface2) service).getAccountService();
            App.scopeHolder = ((RemoteServiceInterface2) service).getDownloadManager();
            App.appState = (EmptyMarker) ((RemoteServiceInterface2) service).getEmptyMarker2();
            App.preferences = ((RemoteServiceInterface2) service).getAppContextWrapper();
            App.Companion companion = App.Companion;
            SimCheckHelper.INSTANCE.scheduleSimCheck(86400);
            App.log.info("App connected to AppService");
        } else {
            Objects.toString(service);
            Objects.requireNonNull(App.log);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this when the connection is lost, not on unbind. appState is cleared
        // along with the other references.
        Intrinsics.checkNotNullParameter(name, "name");
        App.Companion companion = App.Companion;
        App.koinApp = null;
        App.scopeHolder = null;
        App.Companion companion2 = App.Companion;
        App.appState = null;
        App.preferences = null;
        App.log.info("App disconnected from AppService");
    }

    /**
     * The connection a meeting binds with: records the ACCESSION_MEETING rating event when
     * connected. The binder must be a RemoteServiceInterface2.
     */
    public static final class MeetingRating implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Intrinsics.checkNotNullParameter(service, "service");
            RemoteServiceInterface2 serviceInterface =
                service instanceof RemoteServiceInterface2 ? (RemoteServiceInterface2) service : null;
            Intrinsics.checkNotNull(serviceInterface);
            serviceInterface.getRating().recordEvent(RatingManager.Event.ACCESSION_MEETING);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
