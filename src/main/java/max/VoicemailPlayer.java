/*
 * Plays one voicemail message through an Android MediaPlayer and reports progress to a
 * PlaybackSource listener and a posted update action. MediaPlayer callbacks are wrapped in small
 * tasks posted to the handler, so state changes run on the handler's thread. Each task is dropped
 * if the MediaPlayer it was made for has since been replaced. play creates a player that prepares
 * from the downloaded file or waits on the download. Seeks asked for before preparation are held
 * as pending values, and saveState/restoreState carry position and playing state across a release.
 */
package max;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class VoicemailPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {
    public static final VoicemailPlayer NO_PLAYER = null;
    public static final AppLog2 LOG = new AppLog2(VoicemailPlayer.class);
    /**
     * restoreState treats the player as new unless the token maps to this instance here; weak keys
     * let an entry go once its token is unreferenced.
     */
    public static final Map<PlaybackToken, VoicemailPlayer> instances = Collections.synchronizedMap(new WeakHashMap(1));
    public static final PlaybackSource NO_OP_LISTENER = new PlaybackSource() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onProgress() {
        }

        @Override
        public void onReleased() {
        }

        @Override
        public void onSeekRequired() {
        }
    };
    public final MessageBody voicemail;
    public final DownloadManager fileSource;
    public PlaybackSource listener;
    public final Handler handler;
    public MediaPlayer mediaPlayer;
    /**
     * prepared is set true only in PreparedTask and false only in release; most seek and duration
     * logic branches on it.
     */
    public boolean prepared;
    public boolean playing;
    public boolean loadingFromFile;
    /**
     * There are two kinds of deferred seek: an absolute millisecond position, with durationHint as
     * the expected length, and a percentage. applyPendingSeek prefers the absolute one.
     */
    public boolean hasPendingSeek;
    public boolean hasPendingPercent;
    public int pendingSeekPosition;
    public float pendingPercent;
    /**
     * position caches the last reported offset in milliseconds; basePosition and lastStartTime
     * anchor the wall-clock estimate in getPosition, and a lastStartTime of 0 means no anchor.
     */
    public int position;
    public long lastStartTime;
    public int basePosition;
    public boolean seeking;
    public int seekTarget;
    public boolean fileSourceSet;
    public int durationHint;
    public final PlayerCallbacks callbacks;
    public final Runnable updateRunnable;
    public final Runnable progressRunnable;

    public VoicemailPlayer(MessageBody message, DownloadManager downloadManager, PlaybackSource listener, Handler handler) {
        Intrinsics.checkNotNullParameter(message, "voicemail");
        Intrinsics.checkNotNullParameter(handler, "handler");
        VoicemailPlayer voicemailPlayer = this;
        this.voicemail = message;
        this.fileSource = downloadManager;
        voicemailPlayer.listener = listener;
        this.handler = handler;
        this.callbacks = new PlayerCallbacks();
        this.updateRunnable = new PlayerAction(voicemailPlayer, 0);
        // Reposts itself every 50 ms while playing, so listener.onProgress fires about 20 times a
        // second. Once playing is false, the next run ends the chain. listener must be non-null
        // whenever this runs.
        this.progressRunnable = new Runnable() {
            @Override
            public void run() {
                PlaybackSource playbackSource = VoicemailPlayer.this.listener;
                Intrinsics.checkNotNull(playbackSource);
                playbackSource.onProgress();
                if (VoicemailPlayer.this.playing) {
                    VoicemailPlayer.this.handler.postDelayed(this, 50L);
                }
            }
        };
        LOG.info("Create a new VoicemailPlayer");
        // Routing download events to callbacks means download progress schedules updates before
        // any player exists.
        message.refresh();
        downloadManager.setPlaying(message.id, false);
        message.setDownloadCallback(voicemailPlayer.callbacks);
    }

    /**
     * position and duration come from getPosition and getDuration, so they may be pending or
     * estimated values rather than the MediaPlayer's own.
     */
    public final PlaybackToken saveState() {
        PlaybackToken token = new PlaybackToken(this);
        token.playing = this.playing;
        token.position = getPosition();
        token.duration = getDuration();
        LOG.info("Asked for state copy: " + token);
        return token;
    }

    /**
     * A nonzero position is queued as a pending seek only when another player saved the token or a
     * seek was requested. If the audio is not downloaded yet, the listener is told a seek is
     * needed. The queued seek applies now if prepared, otherwise on preparation. Playback restarts
     * only if the snapshot was playing and no MediaPlayer is playing.
     */
    public final void restoreState(PlaybackToken state, PlaybackSource listener) {
        LOG.info("Restore player state");
        this.listener = listener;
        boolean newPlayer = !Intrinsics.areEqual(instances.get(state), this);
        LOG.info("playerState: " + state.position + " - " + newPlayer + " - " + state.seekRequested);
        if (state.position != 0 && (newPlayer || state.seekRequested)) {
            LOG.info("Force a seek as part of the restoration");
            this.pendingSeekPosition = state.position;
            this.durationHint = state.duration;
            this.hasPendingSeek = true;
            if (!this.voicemail.downloaded) {
                Intrinsics.checkNotNull(listener);
                listener.onSeekRequired();
            }
        }
        applyPendingSeek();
        if (state.playing) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                Objects.toString(this.mediaPlayer);
                play();
            }
        }
    }

    /**
     * Each pending flag is cleared before seeking so the seek methods don't queue the same request
     * again.
     */
    public final void applyPendingSeek() {
        if (this.prepared && (this.hasPendingSeek || this.hasPendingPercent)) {
            if (this.hasPendingSeek) {
                LOG.getClass();
                this.hasPendingSeek = false;
                seekTo(this.pendingSeekPosition);
            } else {
                LOG.getClass();
                this.hasPendingPercent = false;
                seekToPercent(this.pendingPercent);
            }
        }
    }

    /**
     * When prepared, the value is capped at 100 and converted with the real duration: 25% of 60000
     * ms seeks to 15000. With an absolute seek already pending, the percentage rewrites that
     * position from durationHint: 50% of 40000 gives 20000. Otherwise it is stored until
     * preparation.
     */
    public final void seekToPercent(float percentage) {
        if (this.prepared) {
            LOG.getClass();
            this.hasPendingSeek = false;
            this.hasPendingPercent = false;
            LOG.info("Seek to " + percentage + "% Max: " + (100.0f) + " with media player: " + this.mediaPlayer);
            float adjustedPercentage = Math.min(percentage, 100.0f);
            MediaPlayer mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            seekTo((int) ((mediaPlayer.getDuration() * adjustedPercentage) / 100));
        } else if (this.hasPendingSeek) {
            LOG.getClass();
            this.pendingSeekPosition = (int) ((this.durationHint * percentage) / 100.0f);
        } else {
            LOG.getClass();
            this.pendingPercent = percentage;
            this.hasPendingPercent = true;
        }
    }

    /**
     * Direct seeking needs a file-backed player with its data source set. In any other state the
     * player is rebuilt: the snapshot carries the target with seekRequested, so restoreState
     * queues it and calls play again if it was playing. Because release asserts the handler
     * thread, this path must run there.
     */
    public final void seekTo(int position) {
        if (this.loadingFromFile && this.fileSourceSet) {
            AppLog2 appLog = LOG;
            Objects.toString(this.mediaPlayer);
            appLog.getClass();
            this.seeking = true;
            this.seekTarget = position;
            MediaPlayer mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            mediaPlayer.seekTo(position);
        } else {
            LOG.warn("Seeking while not playing from file or not ready with: " + this.mediaPlayer);
            PlaybackToken token = saveState();
            token.seekRequested = true;
            token.position = position;
            release();
            restoreState(token, this.listener);
        }
        scheduleUpdate();
    }

    /**
     * A queued percentage is returned as is; otherwise position over duration in seconds, e.g. 30
     * s of 120 s gives 25. A zero duration returns 0 instead of dividing.
     */
    public final float getPercent() {
        if (this.hasPendingPercent) {
            LOG.getClass();
            return this.pendingPercent;
        }
        LOG.getClass();
        float duration = getDuration() / 1000.0f;
        boolean z = false;
        if (duration == 0.0f) {
            z = true;
        }
        if (!z) {
            return (getPositionSeconds() / duration) * 100;
        }
        return 0.0f;
    }

    /**
     * Before preparation, durationHint stands in only while a restored seek is pending; otherwise
     * the length is reported as 0.
     */
    public final int getDuration() {
        if (this.prepared) {
            AppLog2 appLog = LOG;
            Objects.toString(this.mediaPlayer);
            appLog.getClass();
            MediaPlayer mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            return mediaPlayer.getDuration();
        } else if (this.hasPendingSeek) {
            LOG.getClass();
            return this.durationHint;
        } else {
            return 0;
        }
    }

    /**
     * Position is estimated from the wall clock, not read from the MediaPlayer. A seek in progress
     * reports its target and drops the anchor, so the next estimate restarts from there. A
     * prepared but paused player returns the cached value.
     */
    public final int getPosition() {
        long tester;
        AppLog2 appLog = LOG;
        appLog.getClass();
        if (this.seeking) {
            appLog.getClass();
            int target = this.seekTarget;
            this.position = target;
            this.lastStartTime = 0L;
            return this.position;
        } else if (this.prepared) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            if (!mediaPlayer.isPlaying()) {
                this.lastStartTime = 0L;
                return this.position;
            }
        }
        boolean doTimer = false;
        if (this.prepared) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            if (mediaPlayer.getDuration() != 0) {
                doTimer = true;
            }
        }
        Objects.toString(this.mediaPlayer);
        appLog.getClass();
        // The first call after starting anchors basePosition to the cached position and records
        // the time. Later calls add the elapsed time, e.g. base 10000 and 1500 ms later gives
        // 11500, then clamp to 0..duration.
        if (doTimer) {
            long timerTime = System.currentTimeMillis();
            if (this.lastStartTime > 0) {
                int base = this.basePosition;
                long start = this.lastStartTime;
                tester = base + timerTime;
                this.position = (int) (tester - start);
                appLog.getClass();
            } else {
                this.basePosition = this.position;
                this.lastStartTime = timerTime;
            }
            int current = this.position;
            MediaPlayer mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            this.position = Math.min(current, mediaPlayer.getDuration());
            this.position = Math.max(this.position, 0);
            appLog.getClass();
        } else {
            if (this.hasPendingSeek) {
                appLog.getClass();
                this.position = this.pendingSeekPosition;
            } else {
                appLog.getClass();
                this.position = 0;
            }
        }
        return this.position;
    }

    public final float getPositionSeconds() {
        return getPosition() / 1000.0f;
    }

    /**
     * playing is set first so that a player still preparing starts itself in PreparedTask. A
     * prepared, paused player is restarted directly; one that exists but isn't prepared is left to
     * its pending preparation.
     */
    public final void play() {
        LOG.info("Play");
        this.voicemail.refresh();
        this.fileSource.setPlaying(this.voicemail.id, true);
        this.playing = true;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer == null) {
            LOG.info("Asked to play with no media player");
            try {
                createPlayer();
            } catch (IOException io) {
                onCreateFailed(io);
            } catch (IllegalStateException e) {
                onPlaybackFailed();
            }
        } else if (this.prepared && !mediaPlayer.isPlaying()) {
            LOG.info("Asked to play while paused, restarting: " + this.mediaPlayer);
            try {
                LOG.info("Call start() on the MediaPlayer: " + this.mediaPlayer);
                MediaPlayer mediaPlayer2 = this.mediaPlayer;
                Intrinsics.checkNotNull(mediaPlayer2);
                mediaPlayer2.start();
            } catch (IllegalStateException ise) {
                LOG.errorWithThrowable("Media player " + this.mediaPlayer + " was in a bad state to play", ise);
                onPlaybackFailed();
            }
        }
        LOG.getClass();
        scheduleUpdate();
        if (this.playing) {
            this.handler.post(this.progressRunnable);
        }
    }

    /**
     * A downloaded message prepares from its file at once. Otherwise a download listener holding
     * this new MediaPlayer replaces callbacks. This object then receives the player's prepared,
     * error, completion and seek events.
     */
    public final void createPlayer() throws IOException {
        this.mediaPlayer = new MediaPlayer();
        if (this.voicemail.downloaded) {
            LOG.getClass();
            MediaPlayer mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            prepareFromFile(mediaPlayer);
        } else {
            LOG.getClass();
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer2);
            this.voicemail.setDownloadCallback(new VoicemailDownloadListener(this, mediaPlayer2));
        }
        MediaPlayer mediaPlayer3 = this.mediaPlayer;
        Intrinsics.checkNotNull(mediaPlayer3);
        mediaPlayer3.setOnPreparedListener(this);
        MediaPlayer mediaPlayer4 = this.mediaPlayer;
        Intrinsics.checkNotNull(mediaPlayer4);
        mediaPlayer4.setOnErrorListener(this);
        MediaPlayer mediaPlayer5 = this.mediaPlayer;
        Intrinsics.checkNotNull(mediaPlayer5);
        mediaPlayer5.setOnCompletionListener(this);
        MediaPlayer mediaPlayer6 = this.mediaPlayer;
        Intrinsics.checkNotNull(mediaPlayer6);
        mediaPlayer6.setOnSeekCompleteListener(this);
    }

    /**
     * loadingFromFile and fileSourceSet together allow direct seeks in seekTo, and fileSourceSet
     * is set only after the data source is attached. The finally block closes the file even if
     * setDataSource throws. Preparation finishes asynchronously in onPrepared.
     */
    public final void prepareFromFile(MediaPlayer player) throws IOException {
        LOG.info("File is complete, using a file-based media player: " + player);
        this.loadingFromFile = true;
        this.voicemail.setDownloadCallback(null);
        RandomAccessFile accessFile = new RandomAccessFile(this.voicemail.file, "r");
        player.reset();
        try {
            player.setDataSource(accessFile.getFD());
        } finally {
            accessFile.close();
        }
        player.toString();
        LOG.getClass();
        player.setAudioStreamType(0);
        this.fileSourceSet = true;
        player.prepareAsync();
    }

    public final void onCreateFailed(IOException e) {
        LOG.errorWithThrowable("Failed to create media player " + this.mediaPlayer, e);
        onPlaybackFailed();
    }

    /**
     * Cleanup is posted rather than run inline, so it happens on the handler thread wherever the
     * failure is detected.
     */
    public final void onPlaybackFailed() {
        LOG.info("Clean up and reporting playback failed");
        this.handler.post(new PlayerAction(this, 1));
    }

    /**
     * Pausing before preparation discards the half-built player instead of letting it start when
     * ready.
     */
    public final void pause() {
        this.playing = false;
        if (!this.prepared) {
            LOG.getClass();
            release();
        } else {
            LOG.getClass();
            MediaPlayer mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            mediaPlayer.pause();
        }
        scheduleUpdate();
    }

    /**
     * Returns the player to its initial state and reattaches callbacks so download events keep
     * scheduling updates. Calling it from any thread other than the handler's looper thread raises
     * an AssertionError.
     */
    public final void release() {
        LOG.info("Clean up and throw away MediaPlayer: " + this.mediaPlayer);
        Handler handler = this.handler;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            throw new AssertionError("This method should only be called from the UiThread");
        }
        this.lastStartTime = 0L;
        this.basePosition = 0;
        this.position = 0;
        this.playing = false;
        this.prepared = false;
        this.fileSourceSet = false;
        this.loadingFromFile = false;
        this.hasPendingSeek = false;
        this.pendingSeekPosition = 0;
        this.seeking = false;
        this.durationHint = 0;
        this.seekTarget = 0;
        this.voicemail.setDownloadCallback(this.callbacks);
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        this.mediaPlayer = null;
        scheduleUpdate();
    }

    /**
     * The listener is told at once on the callback thread, while the reset and release wait for
     * the posted task.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Intrinsics.checkNotNullParameter(mp, "mp");
        LOG.getClass();
        PlaybackSource playbackSource = this.listener;
        Intrinsics.checkNotNull(playbackSource);
        playbackSource.onCompleted();
        new VoicemailPlayer$CompletionTask(this, mp).post();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Intrinsics.checkNotNullParameter(mp, "mp");
        AppLog2 appLog = LOG;
        mp.toString();
        appLog.getClass();
        new VoicemailPlayer$SeekCompleteTask(this, mp).post();
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so it does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Intrinsics.checkNotNullParameter(mp, "mp");
        LOG.error("Error occurred for media player: " + mp);
        new VoicemailPlayer$ErrorTask(what, this, mp, extra).post();
        scheduleUpdate();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Intrinsics.checkNotNullParameter(mp, "mp");
        new VoicemailPlayer$PreparedTask(mp, this).post();
    }

    public final void scheduleUpdate() {
        this.handler.post(this.updateRunnable);
    }

    public final class PlayerCallbacks implements DownloadCallback {
        @Override
        public boolean onProgress(long j, long j2) {
            VoicemailPlayer.this.scheduleUpdate();
            return false;
        }

        @Override
        public void onStarted() {
            VoicemailPlayer.this.scheduleUpdate();
        }

        @Override
        public void onFinished() {
            VoicemailPlayer.this.scheduleUpdate();
        }
    }

    /**
     * run, on the handler thread, executes only if the player captured at creation is still
     * current; otherwise it releases that stale player.
     */
    public abstract class MediaPlayerTask implements Runnable {
        public final MediaPlayer player;

        public abstract void execute(MediaPlayer mediaPlayer);

        public MediaPlayerTask(MediaPlayer mediaPlayerAtCreation) {
            Intrinsics.checkNotNullParameter(VoicemailPlayer.this, "this$0");
            Intrinsics.checkNotNullParameter(mediaPlayerAtCreation, "mediaPlayerAtCreation");
            this.player = mediaPlayerAtCreation;
        }

        public final void post() {
            VoicemailPlayer.this.handler.post(this);
        }

        @Override
        public void run() {
            // Only act if the player this task was created for is still the current one
            if (this.player == VoicemailPlayer.this.mediaPlayer) {
                VoicemailPlayer.LOG.getClass();
                execute(VoicemailPlayer.this.mediaPlayer);
                return;
            }
            VoicemailPlayer.LOG.info("Not acting on MediaPlayer: it's no longer active");
            this.player.release();
        }
    }
}
