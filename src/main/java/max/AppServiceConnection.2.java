package max;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cysadex.rating.RatingManager;

/**
 * Records the ACCESSION_MEETING rating event when connected. The binder must be a
 * RemoteServiceInterface2; any other type leaves serviceInterface null.
 */
public final class AppServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Intrinsics.e(service, "service");
        RemoteServiceInterface2 serviceInterface =
            service instanceof RemoteServiceInterface2 ? (RemoteServiceInterface2) service : null;
        Intrinsics.c(serviceInterface);
        serviceInterface.getRating().recordEvent(RatingManager.Event.ACCESSION_MEETING);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
