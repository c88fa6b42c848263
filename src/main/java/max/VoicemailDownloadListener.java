/*
 * Relays voicemail download events to VoicemailPlayer. Progress schedules a player update, and
 * completion and failure each post follow-up work to the player's handler, completion along with
 * this listener's MediaPlayer.
 */
package max;

import android.media.MediaPlayer;

public final class VoicemailDownloadListener implements DownloadCallback {
  public final VoicemailPlayer service;
  public final MediaPlayer player;

  public VoicemailDownloadListener(VoicemailPlayer service, MediaPlayer mediaPlayer) {
    this.service = service;
    this.player = mediaPlayer;
  }

  @Override
  public boolean onProgress(long bytesDownloaded, long totalsize) {
    this.service.scheduleUpdate();
    return false;
  }

  @Override
  public void onDownloadComplete() {
    VoicemailPlayer.LOG.info("File has finished downloading with media player: " + this.player);
    // The completion work is queued on the service's handler with this MediaPlayer rather than run
    // inside the callback.
    this.service.handler.post(new ActionRunnable(this.service, this.player));
  }

  @Override
  public void onDownloadFailed() {
    VoicemailPlayer.LOG.warn(
        "Failed to download voicemail while attempting to download whole file");
    VoicemailPlayer service = this.service;
    // Failure posts a PlayerAction with code 2 to the same handler.
    service.handler.post(new PlayerAction(service, 2));
  }
}
