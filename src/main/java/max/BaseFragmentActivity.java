package max;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the plain fragment activities. Like BaseAppCompatActivity, it shows the SSL pinning
 * failure dialog at most once while sslPinningDialogShown is set (UiUpdateListener, id 2).
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    public static final AppLog2 LOG = new AppLog2(BaseFragmentActivity.class);
    public boolean sslPinningDialogShown;
}
