package max;

import android.os.Bundle;

public abstract class BaseActivity extends AppActivity {

    public static final AppLog2 LOG = new AppLog2(BaseActivity.class);

    public Bundle savedState;

    public ImLogoutReceiver lifecycleHelper;

    public AbstractContactListFragment backInterceptor;

    @Override
    public void onBackPressed() {
        LOG.logUserAction("Clicked 'Back'");

        // The fragment may use Back to clear its search; then the activity stays open.
        if (backInterceptor != null && backInterceptor.clearSearchOnBack()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. The null check there covers an onCreate
        // that never reached this point.
        ImLogoutReceiver imLogoutReceiver = new ImLogoutReceiver(this);
        imLogoutReceiver.register();
        lifecycleHelper = imLogoutReceiver;
    }

    @Override
    public void onDestroy() {
        if (lifecycleHelper != null) {
            lifecycleHelper.unregister();
        }
        super.onDestroy();
    }
}
