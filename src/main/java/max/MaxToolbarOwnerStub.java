package max;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.cysadex.engine.AppService;

/**
 * Base for screens that set up a MaxToolbar and talk to the AppService: binds the service from
 * onCreate to onDestroy and holds its account as engine while it is bound (null otherwise).
 */
public abstract class MaxToolbarOwnerStub extends BaseActivity implements ServiceConnection {

    public AccountService engine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is asynchronous: the binder arrives in onServiceConnected after onCreate.
        bindService(new Intent(this, AppService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        unbindService(this);
        engine = null;
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        engine = ((MeetingServiceBinder) service).accountInterface();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        engine = null;
    }
}
