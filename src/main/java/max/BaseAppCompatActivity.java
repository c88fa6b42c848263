package max;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The AppCompat activity that the app's screens build on; the pinning failure observer of its
 * subclasses shows the dialog at most once while sslPinningDialogShown is set.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    public static final AppLog2 LOG = new AppLog2(BaseAppCompatActivity.class);

    /** Set while the pinning failure dialog is shown, cleared by its OK button. */
    public boolean sslPinningDialogShown;

    /** Makes the screen's toolbar its action bar. */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
