package com.cysadex.vm.frontend

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cysadex.global.frontend.SplashScreenActivity
import max.AppLog2
import max.BaseScopedActivity

/**
 * Launch the PDF Viewing Activity
 */
class PDFLauncherActivity : BaseScopedActivity() {

    companion object {
        private val LOG = AppLog2(PDFLauncherActivity::class.java)
    }

    /**
     * This tells the first onResume, straight after launching the viewer, apart from a later
     * resume when the user comes back.
     */
    private var viewerLaunched = false


    /**
     * Called when the activity is starting, set the layout content.
     *
     * @param savedInstanceState The previous instance, or null if it's being launched fresh
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The viewer is launched only on a fresh start, not when the activity is recreated.
        if (savedInstanceState == null) {
            viewerLaunched = true

            // Identify the desired intent
            val path = getIntent().getStringExtra("FilePath")
            val target = Intent().apply {
                action = Intent.ACTION_VIEW
                // The viewer opens as its own document task instead of inside this task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                setDataAndType( Uri.parse(path), "application/pdf")
            }

            // Call System activity for viewing a PDF file/URL target
            startActivity(target)
        }
    }

    public override fun onResume() {
        super.onResume()

        // After recreation the flag is still false, so the first resume already goes to the home
        // screen.
        if (viewerLaunched == false) {
            // Viewer has quit, so close this activity and move to the Home Screen
            startActivity(Intent(this, SplashScreenActivity::class.java))
            finish()
        } else {
            // Viewer is starting, so note and return
            viewerLaunched = false
        }
    }

}
