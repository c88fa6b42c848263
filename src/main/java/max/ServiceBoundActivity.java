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
 * the binder in onServiceConnected.
 */
public abstract class ServiceBoundActivity extends BaseScopedActivity implements ServiceConnection {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is asynchronous: the binder arrives in onServiceConnected after onCreate.
        bindService(new Intent(this, AppService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        unbindService(this);
        super.onDestroy();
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
