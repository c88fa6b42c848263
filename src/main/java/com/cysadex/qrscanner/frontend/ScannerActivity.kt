/*
 * Shows a camera preview that scans QR codes as a step of the login flow and acts on the URL
 * found. handleResult routes each scanned URL. Links on the invite host carry the real link in
 * their link parameter, which is recorded as a deep link before the app service is bound; other
 * URLs go to an external viewer. Invalid or unopenable scans show an error and restart scanning.
 * onPause releases the camera and its handler thread, and onResume starts them again.
 */
package com.cysadex.qrscanner.frontend

import androidx.core.content.ContextCompat
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.login.frontend.LoginFlowActivity
import max.ActionDispatcher
import max.AppLog2
import max.CameraPreviewView
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * ScannerActivity is used for scanning a QR code that contains a URL.
 */
class ScannerActivity: LoginFlowActivity(LoginFlowActivity.StartupStage.QR_SCANNER), ZXingScannerView.ResultHandler {

    companion object {
        private val LOG = AppLog2(ScannerActivity::class.java)
    }

    /**
     * Set once the layout and scanner view exist in onCreate; onPause and onResume touch the
     * camera only after that.
     */
    private var scannerReady = false

    override fun handleResult(result: Result) {

    /* A link on the dynamic link host carries the real link in its `link` parameter and is
    handled in the app. Any other URL is opened externally. */

    val uri = Uri.parse(result.text)

    // A URL without a host is treated as invalid.
    if (uri != null && uri.host != null) {
      LOG.info("User scanned a URL = $uri")
      // Only the host prefix is checked, so any host beginning with this text is treated as an
      // invite link.
      if (uri.host!!.startsWith("invite.example")) {
        LOG.info("User scanned a URL with host invite.example, scanned  URL is: ${uri.host}")
        val param = uri.getQueryParameter("link")
        // Without the link parameter, the invite URL is opened like any other URL.
        if (param != null) {
          val paramUri = Uri.parse(param)
          recordDeepLink(paramUri)
          LOG.info("Scanned URL handled internally")
          bindAppService()
        } else {
          LOG.info("User scanned a link which starts with invite.example, but it doesn't contain a param `link` which contains a real dynamic link")
          LOG.info("Scanned URL handled externally")
          openExternally(uri)
        }
      }
      else {
        LOG.info("Scanned URL handled externally")
        openExternally(uri)
      }
    } else {
      // After an error, this handler is set again and the preview shown so the user can scan
      // another code.
      ActionDispatcher(this).show(R.string.qr_scanner_invalid_link_scanned)
      findViewById<ZXingScannerView>(R.id.scannerView).setResultHandler(this)
      findViewById<ZXingScannerView>(R.id.scannerView).preview?.showCameraPreview()
      LOG.info("Scanned URL is invalid. URL = $uri")
    }
  }

  private fun openExternally(uri: Uri) {
    try {
      startActivity(Intent(Intent.ACTION_VIEW, uri))
      // The scanner closes only if some app accepted the URL.
      finish()
    } catch (e: ActivityNotFoundException) {
      // No app can handle the URL, so the same invalid-link error is shown and scanning resumes.
      ActionDispatcher(this).show(R.string.qr_scanner_invalid_link_scanned)
      findViewById<ZXingScannerView>(R.id.scannerView).setResultHandler(this)
      findViewById<ZXingScannerView>(R.id.scannerView).preview?.showCameraPreview()
      LOG.info("No app can open scanned URL = $uri")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_scanner)

    findViewById<MaxToolbar>(R.id.toolbar).setupFromActivity(this, R.string.qr_scan_screen_title,
        navigationButton = MaxToolbar.NavigationButton.BACK)

    scannerReady = true
    // The scanner view is used through its CameraPreviewView type to set the frame border colour.
    val cameraPreviewView: CameraPreviewView = findViewById<ZXingScannerView>(R.id.scannerView)
    cameraPreviewView.setBorderColor(ContextCompat.getColor(this, R.color.white))

    findViewById<ZXingScannerView>(R.id.scannerView).setResultHandler(this)
    findViewById<ZXingScannerView>(R.id.scannerView).startCamera()
  }

  /**
   * The toolbar back button takes the same path as system back, including its logging.
   */
  override fun onNavigateUp(): Boolean {
    onBackPressed()
    return true
  }

  override fun onPause() {
    super.onPause()

    // Teardown runs in order: stop the preview, detach the camera wrapper and callback from it,
    // release the camera, then drop the wrapper. The handler thread is quit last. Each is nulled,
    // so a repeated pause skips what is already released.
    if (scannerReady) {
      // Stop the preview, release the camera and quit its handler thread
      val cameraPreviewView: CameraPreviewView = findViewById<ZXingScannerView>(R.id.scannerView)
      if (cameraPreviewView.cameraWrapper != null) {
        cameraPreviewView.preview.stopCameraPreview()
        val preview = cameraPreviewView.preview
        preview.cameraWrapper = null
        preview.previewCallback = null
        cameraPreviewView.cameraWrapper.camera.release()
        cameraPreviewView.cameraWrapper = null
      }
      val handlerThread = cameraPreviewView.cameraHandlerThread
      if (handlerThread != null) {
        handlerThread.quit()
        cameraPreviewView.cameraHandlerThread = null
      }
    }

  }

  override fun onResume() {
    super.onResume()

    if (scannerReady) {
      // Restarts the camera released in onPause and sets this handler again before showing the
      // preview.
      findViewById<ZXingScannerView>(R.id.scannerView).startCamera()
      findViewById<ZXingScannerView>(R.id.scannerView).setResultHandler(this)
      findViewById<ZXingScannerView>(R.id.scannerView).preview?.showCameraPreview()
    }

  }

  /** The service provider's details could not be fetched for want of a network. */
  fun showNoNetworkError() {
    ActionDispatcher(this).show(R.string.error_cdap_no_network_connection)
  }

  override fun onBackPressed() {
    LOG.logUserAction("Clicked 'Back'")
    super.onBackPressed()
  }
}
