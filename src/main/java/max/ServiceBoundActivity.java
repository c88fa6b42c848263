package max;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.cysadex.engine.AppService;

/**
 * Base for activities that bind to the AppService from onCreate to onDestroy; subclasses take
 * the binder in onServiceConnected. A subclass may give its layout through getLayout(), and may
 * let go of the service earlier (disconnectService) and bind again (connectService).
 */
public abstract class ServiceBoundActivity extends BaseScopedActivity implements ServiceConnection {

    // Whether this activity is bound to the AppService now
    private boolean serviceBound;

    /** The layout set as content in onCreate; 0 (the default) sets none. */
    public int getLayout() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
        }
        // Binding is asynchronous: the binder arrives in onServiceConnected after onCreate.
        connectService();
    }

    @Override
    public void onDestroy() {
        disconnectService(false);
        super.onDestroy();
    }

    /** Binds to the AppService unless already bound. */
    public void connectService() {
        if (!serviceBound) {
            serviceBound = bindService(new Intent(this, AppService.class), this, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds from the AppService if bound. Unbinding does not call onServiceDisconnected, so with
     * notify it is called here, for a subclass that drops the binder there.
     */
    public void disconnectService(boolean notify) {
        if (serviceBound) {
            serviceBound = false;
            unbindService(this);
            if (notify) {
                onServiceDisconnected(new ComponentName(this, AppService.class));
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
    }
}
