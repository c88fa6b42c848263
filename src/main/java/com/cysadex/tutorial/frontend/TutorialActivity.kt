/*
 * Shows a swipeable run of tutorial pages and finishes once the user quits, whether by pressing
 * back, using the close button or swiping past the last page. The page list is either rebuilt from
 * the saved-instance bundle by matching stored names against TutorialStep values, or built by
 * getTutorials when the bound service connects; the pager and buttons are set up only after that.
 * The pager reports to the page indicator, which calls back into onPageSelected to swap the
 * skip/close wording and refresh the previous/next descriptions. closeTutorials logs analytics
 * and, during app initialization, stores a shown flag and hands off to StartupRouter before
 * finishing.
 */
package com.cysadex.tutorial.frontend

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.cysadex.common.frontend.CirclePageIndicator
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.login.frontend.StartupRouter
import max.AnalyticsTracker
import max.AppLog2
import androidx.fragment.app.FragmentPagerAdapter
import max.ServiceBoundActivity
import max.BrandingUtils
import max.DarkModeController
import max.OnPageSelectedListener
import max.PreferenceStore2
import max.SimplePageChangeListener
import max.TourStep
import max.TutorialNavListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TutorialActivity : ServiceBoundActivity(), OnPageSelectedListener
{
    // Stays null until it is restored or filled in onServiceConnected, and null is what tells
    // onServiceConnected that setup has not happened yet; the list order is the page order.
    private var tutorials: ArrayList<TourStep>? = null
    // Read from the launch intent's extras, so the intent must carry extras or the `!!` in
    // onCreate throws.
    private var appInitialization = false
    // Set before closing from the scroll listener, so that later scroll callbacks at the end
    // cannot call closeTutorials a second time.
    private var quitting = false
    // Counts consecutive scroll callbacks that come while the last page is at rest; the first one
    // only arms the counter and the second one closes. For example, with four pages, position 3 at
    // offset 0 moves the count from 0 to 1, and the next such callback quits.
    private var overscrollCount = 0
    // Becomes true once the last page is selected and is never reset, so it is reported on close
    // even if the user went back afterwards.
    private var allViewed = false

    // Builds each page's fragment on demand from its TourStep, with one page per list entry.
    class TutorialPagerAdapter(private val context: Context,
                               fm: FragmentManager,
                               private val tutorials: ArrayList<TourStep>)
        : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return this.tutorials.size
        }

        override fun getItem(position: Int): Fragment {
            return this.tutorials[position].createFragment(this.context)
        }
    }

    override fun onBackPressed() {
        closeTutorials()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DarkModeController.INSTANCE.enforceLightMode(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.tutorial_activity)

        // Names that match no TutorialStep are dropped, and so are null slots saved for
        // non-TutorialStep entries, so the restored list can be shorter than the saved one.
        if (savedInstanceState != null) {
            val tutorialNameList = savedInstanceState.getStringArray(TUTORIAL_LIST_KEY)
            if (tutorialNameList != null) {
                val newList = ArrayList<TourStep>(tutorialNameList.size)
                tutorials = newList
                for (tutorialName in tutorialNameList) {
                    val tutorial = TutorialStep.values().firstOrNull { it.name == tutorialName }
                    if (tutorial != null) {
                        newList.add(tutorial)
                    }
                }
            }
        }

        val bundle = this.intent.extras!!
        this.appInitialization = bundle.getBoolean(APP_INITIALIZATION)

        // Set up the pager with the correct content
        if (findViewById<ViewPager>(R.id.tutorialPager) != null) {
            val tutorialPageIndicator = findViewById<CirclePageIndicator>(R.id.tutorialCircleIndicator)
            val tutorialPager = findViewById<ViewPager>(R.id.tutorialPager)

            // The indicator gets this activity as its listener, and the pager is wired to the
            // indicator, giving the chain pager → indicator → onPageSelected.
            tutorialPageIndicator.pageChangeListener = this
            tutorialPageIndicator.setViewPager(tutorialPager)
            tutorialPager.setOnPageChangeListener(tutorialPageIndicator)
            tutorialPageIndicator.invalidate()
        }

        // A restored list is set up right away; otherwise setup waits for onServiceConnected.
        if (tutorials != null) {
            setupPager()
            setupButtons()
        }

        get<AnalyticsTracker>().trackEventWithData("Tutorials opened",
                                                   "Reshowing",
                                                   appInitialization)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val currentTutorials = tutorials
        if (currentTutorials != null) {
            // Only TutorialStep entries keep a name; any other TourStep is saved as a null slot.
            val tutorialNamesList = Array(currentTutorials.size) { idx ->
                (currentTutorials.get(idx) as? TutorialStep)?.name
            }
            outState.putStringArray(TUTORIAL_LIST_KEY, tutorialNamesList)
        }
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        super.onServiceConnected(name, service)

        // Builds only on the first connection when nothing was restored, which keeps the pager and
        // listeners from being set up twice.
        if (tutorials == null) {
            tutorials = getTutorials()
            setupPager()
            setupButtons()
        }
    }

    fun closeTutorials() {
        LOG.logUserAction("Clicked to quit tutorials")

        if (appInitialization) {
            // We get here if this is being shown as part of the first start up screens, before
            // the rest of the app has been initialised.
            // Set this flag so that we don't show these tutorials again, then kick off the next
            // step of initialising the app.
            PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.TutorialsDisplayed", true)

            // Hand off to the StartupRouter to continue the app initialization sequence
            get<StartupRouter>().launchDestination(this, StartupRouter.StartupDestination.TUTORIAL)
        }
        // Analytics runs in both paths, and finish always follows.
        get<AnalyticsTracker>().trackEventWithData("Tutorials closed",
                                                   "All viewed",
                                                   allViewed)

        finish()
    }

    /**
     * Sets up the view paging object for the Tutorial Screen.
     */
    fun setupPager() {
        // An empty list or a missing pager finishes the activity directly, without closeTutorials,
        // so no analytics event is sent and no shown flag is stored.
        if (tutorials!!.isEmpty() || findViewById<ViewPager>(R.id.tutorialPager) == null) {
            LOG.info("No tutorials for this config - finish TutorialActivity")
            finish()
            return
        }

        val fragManager = supportFragmentManager
        val tutorialPagerAdapter = TutorialPagerAdapter(
            this@TutorialActivity,
            fragManager,
            tutorials!!)
        val tutorialPager = findViewById<ViewPager>(R.id.tutorialPager)
        tutorialPager.adapter = tutorialPagerAdapter

        // Swiping past the last page closes the tutorials
        findViewById<ViewPager>(R.id.tutorialPager).addOnPageChangeListener(
            object : SimplePageChangeListener() {
                override fun onPageScrolled(position: Int,
                                            positionOffset: Float,
                                            positionOffsetPixels: Int) {
                    // Position equal to the last index with a zero offset means the last page is
                    // at rest while scroll callbacks keep arriving, which is taken as swiping past
                    // the end.
                    if ((position == (tutorials!!.size - 1)) && (positionOffset == 0.0f) && !quitting) {
                        if (overscrollCount != 0) {
                            quitting = true
                            closeTutorials()
                        }
                        overscrollCount++
                    } else {
                        overscrollCount = 0
                    }
                }
            })
    }

    // True while the last page is selected; updateNextButton relies on it so that it does not read
    // a step after the end of the list.
    @JvmField var onLastPage = false

    // OnPageSelectedListener
    override fun onPageSelected(position: Int) {
        if (tutorials != null) {
            if (position == (tutorials!!.size - 1)) {
                onLastPage = true
                val closeButton = findViewById<MaterialButton>(R.id.tutorialCloseButton)
                closeButton.setText(R.string.close_tutorial)
                closeButton.contentDescription =
                    getString(R.string.tutorial_close_tour_contdesc)
                // Marks the whole tour as seen for the close analytics event.
                allViewed = true

            } else if (onLastPage && (position != tutorials!!.size)) {
                // We had previously been on the last page, but have switched back
                // Just ignore the change when the position .equals(tutorials.size()),
                // as we know this is only setting up the last page, but not quitting yet.
                onLastPage = false
                val skipButton = findViewById<MaterialButton>(R.id.tutorialCloseButton)
                skipButton.setText(R.string.skip_tutorial)
                skipButton.contentDescription =
                    getString(R.string.tutorial_skip_tour_contdesc)
            }

            // Update the previous and next buttons for the tutorial about to be displayed
            updatePreviousButton(position)
            // updateNextButton reads the pager's currentItem rather than this position.
            updateNextButton()
        }

    }

    fun setupButtons() {
        // Returns on a null or empty list, so the index lookups in the update methods below are
        // not reached.
        if (tutorials.isNullOrEmpty()) return
        updateNextButton()
        findViewById<MaterialButton>(R.id.tutorialNextButton).setOnClickListener(
            TutorialNavListener(this, 0))
        updatePreviousButton(findViewById<ViewPager>(R.id.tutorialPager).currentItem)
        findViewById<MaterialButton>(R.id.tutorialPreviousButton).setOnClickListener(
            TutorialNavListener(this, 1))
        findViewById<MaterialButton>(R.id.tutorialCloseButton).setOnClickListener(
            TutorialNavListener(this, 2))
    }

    fun updateNextButton() {
        val nextButton = findViewById<MaterialButton>(R.id.tutorialNextButton)
        val newContentDescription = if (onLastPage) {
            getString(R.string.tutorial_close_tour_contdesc)
        } else {
            // Describes the page after the pager's current item; for example, on item 1 it reads
            // step 2's description.
            val upcomingText = tutorials!![findViewById<ViewPager>(R.id.tutorialPager).currentItem +
                                           1].getContentDescription(applicationContext)
            getString(R.string.tutorial_next_page_contdesc, upcomingText)
        }
        nextButton.contentDescription = newContentDescription
    }

    fun updatePreviousButton(pageIndex: Int) {
        val previousButton = findViewById<MaterialButton>(R.id.tutorialPreviousButton)
        // Hidden on the first page. Otherwise the description names the step before the pager's
        // currentItem (for example, current 2 → step 1), not the one before pageIndex.
        if (pageIndex == 0) {
            previousButton.visibility = View.GONE
        } else {
            previousButton.visibility = View.VISIBLE
            val previousText = tutorials!![findViewById<ViewPager>(R.id.tutorialPager)
                                                   .currentItem - 1].getContentDescription(applicationContext)
            val newContentDescription = getString(R.string.tutorial_previous_page_contdesc
                                                  , previousText)
            previousButton.contentDescription = newContentDescription
        }
    }

    companion object : KoinComponent {
        @JvmField val LOG = AppLog2(TutorialActivity::class.java)

        const val APP_INITIALIZATION = "IsAppInitialization"

        const val TUTORIAL_LIST_KEY = "tutorial list"

        /**
         * Resolved through Koin once, when the companion is first initialized.
         */
        val appResources = get<BrandingUtils>()

        fun getTutorials(): ArrayList<TourStep> {
            val availableTutorials = ArrayList<TourStep>()
            // The brand string is a comma list: outer whitespace and control characters are
            // trimmed, it is split on commas, and trailing empties are dropped, so "a,b," gives
            // ["a","b"]. Spaces around inner commas are kept, so " b" matches no step.
            val tutorialIDs = appResources.resources.getString(
                R.string.BRAND_TUTORIAL_ORDERING).trim { it <= ' ' }.split(",").dropLastWhile { it.isEmpty() }
            // Page order follows the ID order in the string. Matching ignores case and skips steps
            // whose isAvailable is false, and an ID that appears twice adds its step twice.
            for (id in tutorialIDs) {
                for (step in TutorialStep.values()) {
                    if (step.name.equals(id, ignoreCase = true) && step.isAvailable()) {
                        availableTutorials.add(step)
                    }
                }
            }
            return availableTutorials
        }

        /**
         * Whether there is a tour beyond WELCOME, which is always available (a lone page has no
         * next page for updateNextButton, as onPageSelected never marks it the last).
         */
        fun hasTutorials(): Boolean = getTutorials().size > 1

        /**
         * True only when more than two steps are available; like hasTutorials, it parses the brand
         * string again on every call.
         */
        fun hasMultipleTutorials(): Boolean {
            return getTutorials().count() > 2
        }
    }
}
