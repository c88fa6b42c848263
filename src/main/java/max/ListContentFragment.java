/*
 * Activity base that requires a ListView with the platform list id in its content and posts
 * showListRunnable whenever the content changes; onDestroy removes that runnable so it cannot run
 * after teardown.
 */
package max;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import kotlin.jvm.internal.Intrinsics;

public class ListContentFragment extends BaseAppCompatActivity {

    public static final int STATE_NONE = 0;

    public ListView listView;

    public final Handler handler = new Handler();

    public final Runnable showListRunnable = new ActionRunnable2(this);

    @Override
    public void onContentChanged() {
        // Caches the list view on every content change; a layout without that id throws at once.
        if ((listView = (ListView) findViewById(android.R.id.list)) == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
        }
        this.handler.post(this.showListRunnable);
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacks(this.showListRunnable);
        super.onDestroy();
    }
    @Override
    public void onRestoreInstanceState(Bundle state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // Ensures a content view exists before the superclass restores state into its views;
        // setupContentView inflates the default layout only when no ListView has been found yet.
        setupContentView();
        super.onRestoreInstanceState(state);
    }

    public final void setupContentView() {
        if (listView != null) {
            return;
        }
        setContentView(R.layout.list_content_simple);
    }
}
