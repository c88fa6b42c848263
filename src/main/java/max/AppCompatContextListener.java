/*
 * When the activity's context becomes available, installs the AppCompat delegate's view factory
 * and then runs the delegate's create step with the state saved under the "androidx:appcompat"
 * key.
 */
package max;

import android.content.Context;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.activity.contextaware.OnContextAvailableListener;

public class AppCompatContextListener implements OnContextAvailableListener
{
    public final BaseAppCompatActivity activity;
    public AppCompatContextListener(BaseAppCompatActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onContextAvailable(Context context)
    {
        AppCompatDelegate delegate = activity.getDelegate();
        delegate.installViewFactory();
        delegate.onCreate(activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
    }
}
