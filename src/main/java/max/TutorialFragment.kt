/*
 * Shows one tutorial page: an HTML-formatted title, a plain introduction, an image and an optional
 * provider logo. newInstance packs these into the fragment arguments, onCreate copies them into
 * fields, and onCreateView inflates the layout and fills it. Passing them as arguments lets the
 * page be rebuilt after recreation without calling newInstance again.
 */
package max

import androidx.core.os.bundleOf
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cysadex.cp.New_Horizon_Communications_1216.R

class TutorialFragment : BoundServiceFragment() {
    companion object {
        /**
         * The imageResId parameter must be a drawable resource id, because onCreateView passes it
         * to setImageResource.
         */
        fun newInstance(title: String, intro: String, imageResId: Int, showLogo: Boolean): TutorialFragment {
            return TutorialFragment().apply {
                arguments = bundleOf(
                    TITLE_KEY to title,
                    INTRODUCTION_KEY to intro
                ).apply {
                    putInt(IMAGE_KEY, imageResId)
                    putBoolean(LOGO_KEY, showLogo)
                }
            }
        }

        private val logger = getLogger<TutorialFragment>()
    }

    /**
     * These keep their defaults if the fragment has no arguments. A null title then fails in
     * onCreateView.
     */
    private var title: String? = null
    private var intro: String? = null
    private var imageResId: Int = 0
    private var showLogo: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(TITLE_KEY)
            intro = it.getString(INTRODUCTION_KEY)
            // A missing key reads as 0 for the image and false for the logo.
            imageResId = it.getInt(IMAGE_KEY)
            showLogo = it.getBoolean(LOGO_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of super is discarded. Only its side effects matter, and the view is inflated
        // below.
        super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(R.layout.tutorial_text_and_image, container, false).apply {
            val tutorialTitle = findViewById<TextView>(R.id.tutorial_title)
            // API 24 and up use the overload with a mode flag. Older releases use the
            // single-argument form. In both, `title!!` throws if no title was given.
            tutorialTitle.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(title!!, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(title!!)
            }

            val tutorialIntro = findViewById<TextView>(R.id.tutorial_intro)
            tutorialIntro.text = intro

            val tutorialImage = findViewById<ImageView>(R.id.tutorial_image)
            tutorialImage.setImageResource(imageResId)

            val logo = findViewById<View>(R.id.serviceProviderLogo)
            // GONE also removes the logo's space from the layout, not just its drawing.
            logo.visibility = if (showLogo) View.VISIBLE else View.GONE
            // This returns from onCreateView with the inflated root, not from the apply block.
            return this
        }
    }
}

/**
 * These private keys are shared by newInstance and onCreate. Changing one breaks reading back
 * pages built with the old key.
 */
private const val TITLE_KEY = "title"

private const val INTRODUCTION_KEY = "intro"

private const val IMAGE_KEY = "image_res_id"

private const val LOGO_KEY = "logo"
