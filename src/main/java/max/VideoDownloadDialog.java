/*
 * Progress dialog for a VideoViewerActivity. Pressing Back logs the cancellation and finishes the
 * whole activity, without running the dialog's default Back handling.
 */
package max;

import android.app.ProgressDialog;

import com.cysadex.vm.frontend.VideoViewerActivity;

public final class VideoDownloadDialog extends ProgressDialog {
    public final VideoViewerActivity activity;

    @Override

    public void onBackPressed() {
        VideoViewerActivity.LOG.info("Clicked 'Back' - cancel video view and download");
        activity.finish();
    }

    public VideoDownloadDialog(VideoViewerActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
