/*
 * Click handler for a tutorial screen's buttons; the action code passed at construction picks the
 * button's role. Action 0 moves the tutorial ViewPager forward one page, or closes the tutorials
 * when the activity reports it is on the last page. Action 1 moves back one page, and any other
 * code closes the tutorials.
 */
package max;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.tutorial.frontend.TutorialActivity;
import kotlin.jvm.internal.Intrinsics;

public final class TutorialNavListener implements View.OnClickListener {
    public final int action;
    public final TutorialActivity activity;

    public TutorialNavListener(TutorialActivity tutorialActivity, int i) {
        this.action = i;
        this.activity = tutorialActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                TutorialActivity tutorialActivity = this.activity;
                TutorialActivity.Companion companion = TutorialActivity.Companion;
                Intrinsics.checkNotNullParameter(tutorialActivity, "this$0");
                if (tutorialActivity.onLastPage) {
                    tutorialActivity.closeTutorials();
                } else {
                    TutorialActivity.LOG.debug("Clicked to go to next tutorial");
                    // Example: on page 2 this animates to page 3; the last page never reaches this
                    // branch, because onLastPage sends it to closeTutorials.
                    int next = ((ViewPager) tutorialActivity.findViewById(R.id.tutorialPager)).getCurrentItem() + 1;
                    ((ViewPager) tutorialActivity.findViewById(R.id.tutorialPager)).setCurrentItem(next, true);
                }
                return;
            }
            case 1: {
                // Held as its base activity type here, which is enough for findViewById.
                BaseAppCompatActivity baseActivity = this.activity;
                TutorialActivity.Companion companion2 = TutorialActivity.Companion;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                TutorialActivity.LOG.debug("Clicked to go to previous tutorial");
                // On the first page this asks for page -1, which ViewPager clamps to 0.
                int previous = ((ViewPager) baseActivity.findViewById(R.id.tutorialPager)).getCurrentItem() - 1;
                ((ViewPager) baseActivity.findViewById(R.id.tutorialPager)).setCurrentItem(previous, true);
                return;
            }
            default: {
                TutorialActivity tutorialActivity2 = this.activity;
                TutorialActivity.Companion companion3 = TutorialActivity.Companion;
                Intrinsics.checkNotNullParameter(tutorialActivity2, "this$0");
                // Any action code other than 0 or 1 lands here and closes the tutorials.
                tutorialActivity2.closeTutorials();
                return;
            }
        }
    }
}
