/*
 * Waits for the bound service to supply the message URL, then plays it in a VideoView. Non-https
 * URLs go straight to the view. For https, external storage must be mounted and more than
 * 10,000,000 bytes must be free; otherwise a message is shown and the activity finishes. A cached
 * file that already exists is played at once; if there is none, a DownloadTask fills it behind a
 * cancelable progress dialog. The task reports to onDownloadFinished, which plays the file or
 * deletes it. The playback position is saved on pause and in the instance state, and sought to on
 * resume and before playing.
 */
package com.cysadex.vm.frontend

import android.app.ProgressDialog
import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.StatFs
import android.widget.MediaController
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.io.File
import kotlinx.coroutines.cancel
import max.ActionDispatcher
import max.AppLog2
import max.DownloadManager
import max.DownloadTask
import max.RemoteServiceInterface2
import max.ServiceBoundActivity
import max.CacheDirectoryManager
import max.VideoDownloadDialog

/**
 * Displays a single videomail, downloading it to the cache first when it is
 * served over https.
 *
 * The intent extras "Folder" and "MessageId" identify the message being played.
 *
 * Utilises the VideoView widget to display video.
 */
class VideoViewerActivity:ServiceBoundActivity(), DownloadTask.Listener {

    /**
     * Created in onCreate; shows the storage error messages before finish.
     */
    private lateinit var toaster:ActionDispatcher
    /**
     * Kept only so onDestroy can cancel the download's scope.
     */
    private var downloadTask:DownloadTask? = null
    private var progressDialog:ProgressDialog? = null

    private var folderId = 0
    private var messageId:Long = 0
    /**
     * Set to the cache file on the https path and null otherwise; onDownloadFinished plays or
     * deletes this file.
     */
    private var localVideoUri:Uri? = null
    private var voicemailService:DownloadManager? = null
    /**
     * Position in milliseconds. 0 means start from the beginning, and onResume skips the seek in
     * that case.
     */
    private var playbackPosition:Int = 0

    companion object {
        @JvmField val LOG = AppLog2(VideoViewerActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.videomail_player)
        toaster = ActionDispatcher(this)

        // Throws if the activity is started without extras; a missing key reads as 0.
        val extras = intent.extras!!
        folderId     = extras.getInt("Folder")
        messageId    = extras.getLong("MessageId")

        val toolbar:MaxToolbar = findViewById(R.id.videomailToolbar) as MaxToolbar
        toolbar.setTitleFromResource(this, R.string.videomail_toolbar_title)
    }

    override fun onDownloadFinished(success:Boolean) {
        progressDialog?.dismiss()

        // A failed or abandoned download can leave a partial file. Deleting it stops the
        // f.exists() check in onServiceConnected from treating that file as complete next time.
        if (isFinishing || !success) {
            localVideoUri?.let {
                val file = File(it.path!!)
                LOG.debug("Removing cached file " + file.toString())
                file.delete()
            }

        } else {
            playVideo(localVideoUri)
        }
    }

    override fun onDestroy() {
        // Cancels the download's coroutine scope so the download does not outlive the activity.
        downloadTask?.scope?.cancel()
        downloadTask = null
        progressDialog?.dismiss()
        super.onDestroy()
    }

    override fun onPause() {
        // Read before pausing so onResume can seek back to the same point.
        playbackPosition = videoView.currentPosition
        if (videoView.isPlaying)
            videoView.pause()
        super.onPause()
    }

    /**
     * Restores the playback position saved by onSaveInstanceState; onResume seeks to it.
     */
    override fun onRestoreInstanceState(savedInstanceState:Bundle) {
        playbackPosition = savedInstanceState.getInt("playback pos")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (playbackPosition != 0) {
            videoView.seekTo(playbackPosition)
        }
        videoView.start()
    }

    /**
     * Saves the current playback position so that it survives the activity
     * being recreated, e.g. on a screen rotation.
     */
    override fun onSaveInstanceState(outState:Bundle) {
        outState.putInt("playback pos", videoView.currentPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onServiceConnected(name:ComponentName, service:IBinder) {
        super.onServiceConnected(name, service)
        // The binder must cast to RemoteServiceInterface2, or the !! throws.
        voicemailService = (service as? RemoteServiceInterface2)!!.downloadManager
        val videoUri:Uri = voicemailService!!.getMessageUrl(folderId, messageId)

        val mediaController = MediaController(this)
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)

        // The scheme is compared case-insensitively, so "HTTPS" also takes the download path.
        if ("https".equals(videoUri.getScheme(), true)) {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                val cacheDirectory = buildCacheFile()

                // Walk up the file tree until a directory is found that StatFs accepts
                var environmentStats:StatFs? = null
                var currentDirectory:File? = cacheDirectory
                while (currentDirectory != null) {
                    try {
                        environmentStats = StatFs(currentDirectory.path)
                        break
                    } catch (e:Exception) {
                        // The parentFile of the root is null, and that ends the loop.
                        currentDirectory = currentDirectory.parentFile
                    }
                }

                // Free bytes are blocks times block size, computed as Long so large volumes do not
                // overflow Int. For example, 5,000 blocks of 4,096 bytes give 20,480,000 bytes,
                // which passes the check below.
                val freeSpaceAvailable = environmentStats!!.availableBlocks.toLong() * environmentStats.blockSize
                if (freeSpaceAvailable > 10000000L) {
                    // Built again, and it gives the same path as cacheDirectory. For example,
                    // message 42 maps to video/42.mp4 under the cache root.
                    val f = buildCacheFile()
                    localVideoUri = Uri.fromFile(f)
                    // An existing file counts as already downloaded and is played immediately.
                    if (!f.exists()) {
                        progressDialog = VideoDownloadDialog(this)
                        progressDialog!!.setMessage(getString(R.string.please_wait))
                        progressDialog!!.setCancelable(true)
                        progressDialog!!.show()
                        val videoUri2 = voicemailService!!.getMessageUrl(
                            folderId, messageId)
                        // The activity is the listener, so completion arrives at
                        // onDownloadFinished.
                        val task = DownloadTask(this)
                        task.download(videoUri2, localVideoUri!!)
                        downloadTask = task
                    } else {
                        onDownloadFinished(true)
                    }
                } else {
                    toaster.show(R.string.videomail_requires_more_space)
                    finish()
                }
            } else {
                toaster.show(R.string.videomail_requires_SD_card)
                finish()
            }
        } else {
            playVideo(videoUri)
        }
    }

    override fun onServiceDisconnected(name:ComponentName) {
        voicemailService = null
        super.onServiceDisconnected(name)
    }

    private fun buildCacheFile():File {

        // Each message gets one file in a "video" subdirectory of the cache root.
        val dir = File(CacheDirectoryManager(this).getCacheRoot(this), "video")

        return File(dir, "${messageId}.mp4")
    }

    private fun playVideo(videoUri: Uri?) {
        LOG.debug("playVideo from $videoUri")
        videoView.setVideoURI(videoUri)
        // Seeks to the saved position so a recreated activity resumes where it stopped; a position
        // of 0 starts from the beginning.
        videoView.seekTo(playbackPosition)
        videoView.start()
    }

}
/**
 * Looked up on each access rather than cached, so it works only after setContentView in onCreate.
 */
private val VideoViewerActivity.videoView get() = findViewById<android.widget.VideoView>(R.id.videoView)
