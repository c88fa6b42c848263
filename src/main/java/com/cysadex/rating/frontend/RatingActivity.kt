/*
 * Shows the feedback screen: one star-rating fragment per available feature, an overall question
 * when more than one feature exists, then a comment fragment and a padding fragment in one
 * container. The presenter holds the fragment manager, the transaction and a bundle of fragment
 * references. onCreate either reattaches fragments from that saved bundle or creates them fresh,
 * and onSaveInstanceState writes the bundle back. Opening the screen binds the app service to
 * postpone the request, and submitting binds it again to mark feedback as sent. Each connection
 * unbinds right after its single call.
 */
package com.cysadex.rating.frontend

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.global.frontend.MainTab
import max.BaseAppCompatActivity
import max.RatingActivityClickListener
import max.RatingChangeListener
import max.RatingCommentFragment
import max.RatingPaddingFragment
import max.RatingPresenter
import max.RatingStarsFragment
import max.RatingTracker
import max.RemoteServiceInterface2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * The activity for the app feedback (rating) screen.
 *
 * A rating question is shown for each feature available to the user, followed by a comment
 * field.
 */
class RatingActivity : BaseAppCompatActivity(), KoinComponent {
  val presenter = RatingPresenter(this)
  val viewState = RatingChangeListener(presenter)
  /** The answers, read by the submit button's listener. */
  @JvmField val model = viewState.model
  /** Marks the feedback as sent once the submit button binds the service. */
  @JvmField val serviceConnection = FeedbackSentConnection()
  /**
   * Kept as a field so the same connection object is passed to both bindService and the later
   * unbindService.
   */
  private val laterConnection = LaterConnection()

  inner class FeedbackSentConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
      val ratingManager = (service as RemoteServiceInterface2).rating
      ratingManager.markFeedbackAsSent()
      // Unbinding inside the callback limits the binding to this one call, so each submit binds
      // anew.
      unbindService(this)
    }

    // There is nothing to release on disconnect, because the binding is dropped right after its
    // single call.
    override fun onServiceDisconnected(name: ComponentName) {}
  }

  /**
   * Bound from onCreate, so every creation of this screen, including a recreation, postpones the
   * feedback request.
   */
  inner class LaterConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
      (service as RemoteServiceInterface2).rating.postpone()
      unbindService(this)
    }

    override fun onServiceDisconnected(name: ComponentName) {}
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_rating)

    findViewById<TextView>(R.id.rating_activity_title_text).text = getString(R.string.rating_activity_title)
    // The third body text is formatted with the brand name string as its argument.
    findViewById<TextView>(R.id.rating_activity_body_3).text = getString(R.string.rating_activity_body_3, getString(R.string.BRAND_NAME))

    findViewById<ImageView>(R.id.close_button).setOnClickListener(RatingActivityClickListener(this, 0))
    findViewById<MaterialButton>(R.id.rating_submit_button).setOnClickListener(RatingActivityClickListener(this, 1))

    // Reattach any fragments saved in 'onSaveInstanceState'.
    if (savedInstanceState != null) {

      // Each lookup expects its key to be present, which holds while availableFeatures gives the
      // same answers as when the bundle was written. The overall question needs more than one
      // feature, the same condition used at creation.
      savedInstanceState.getBundle("fragments bundle")?.let {
        with (presenter) {
          fragmentTransaction.apply {
            if (RatingPresenter.availableFeatures.size > 1) {
              attach(
                  fragmentManager.getFragment(it, "overall fragment")!!)
            }

            if (RatingPresenter.availableFeatures.contains(MainTab.CHAT)) {
              attach(
                  fragmentManager.getFragment(it, "chat fragment")!!)
            }

            if (RatingPresenter.availableFeatures.contains(MainTab.PHONE)) {
              attach(
                  fragmentManager.getFragment(it, "call fragment")!!)
            }

            if (RatingPresenter.availableFeatures.contains(MainTab.MEETINGS)) {
              attach(
                  fragmentManager.getFragment(it, "meeting fragment")!!)
            }

            if (RatingPresenter.availableFeatures.contains(MainTab.CONTACTS)) {
              attach(
                  fragmentManager.getFragment(it, "contacts fragment")!!)
            }

            attach(
                fragmentManager.getFragment(it, "comment fragment")!!)

            attach(
                fragmentManager.getFragment(it, "padding fragment")!!)

            commit()
          }
        }
      }
    }

    // Set up the presenter and create the rating fragments.

    with(presenter) {
      // The presenter must already have a listener at this point; it receives the feature list
      // that the rating questions cover.
      val listener = listener!!
      listener.items = RatingPresenter.availableFeatures
      // Fragments reattached above are kept; their references are saved again on the next save.
      // Their questions now report to this screen's answers, which the submit button reads.
      savedInstanceState?.getBundle("fragments bundle")?.let {
        fragmentsBundle = it
        fragmentManager.fragments.forEach { fragment ->
          fragment.arguments?.takeIf { args -> args.containsKey("RATING_HANDLER") }?.putSerializable("RATING_HANDLER", listener)
        }
        // Returning from the with block skips the creation below, so restored fragments are not
        // added to the container a second time.
        return@with
      }
      with(fragmentManager) {
        with(fragmentTransaction) {

          // Reset fragmentsBundle, since we're (re)creating fragments.
          fragmentsBundle = Bundle()

          // Numbers run from 1 in display order; with CHAT and PHONE available, overall gets 1,
          // chat 2, call 3, and the comment field 4.
          var nextQuestionNumber = 1

          // Add a rating fragment for each available feature, numbering the questions in order.
          val overallFragment: RatingStarsFragment? = if (RatingPresenter.availableFeatures.size > 1) {
            // The post-increment hands out the current number and advances it for the next
            // question.
            val overallFragment = RatingStarsFragment.newInstance(RatingFeature.OVERALL, nextQuestionNumber++, listener)
            add(R.id.rating_fragment_container, overallFragment)
            overallFragment
          } else {
            null
          }

          val chatFragment: RatingStarsFragment? = if (RatingPresenter.availableFeatures.contains(MainTab.CHAT)) {
            val chatFragment = RatingStarsFragment.newInstance(RatingFeature.CHAT, nextQuestionNumber++, listener)
            add(R.id.rating_fragment_container, chatFragment)
            chatFragment
          } else {
            null
          }

          val callFragment: RatingStarsFragment? = if (RatingPresenter.availableFeatures.contains(MainTab.PHONE)) {
            val callFragment = RatingStarsFragment.newInstance(RatingFeature.CALL, nextQuestionNumber++, listener)
            add(R.id.rating_fragment_container, callFragment)
            callFragment
          } else {
            null
          }

          val meetingFragment: RatingStarsFragment? = if (RatingPresenter.availableFeatures.contains(MainTab.MEETINGS)) {
            val meetingFragment = RatingStarsFragment.newInstance(RatingFeature.MEETINGS, nextQuestionNumber++, listener)
            add(R.id.rating_fragment_container, meetingFragment)
            meetingFragment
          } else {
            null
          }

          val contactsFragment: RatingStarsFragment? = if (RatingPresenter.availableFeatures.contains(MainTab.CONTACTS)) {
            val contactsFragment = RatingStarsFragment.newInstance(RatingFeature.CONTACTS, nextQuestionNumber++, listener)
            add(R.id.rating_fragment_container, contactsFragment)
            contactsFragment
          } else {
            null
          }

          val commentFragmentBundle = Bundle()
          // The comment takes the next number without incrementing it, since no numbered question
          // follows it.
          commentFragmentBundle.putInt("QUESTION_NUMBER", nextQuestionNumber)

          val commentFragment = RatingCommentFragment()
          commentFragment.arguments = commentFragmentBundle
          add(R.id.rating_fragment_container, commentFragment)

          // Added last, after the comment field, and given no question number.
          val paddingFragment = RatingPaddingFragment()
          add(R.id.rating_fragment_container, paddingFragment)

          commit()

          // Store the created fragments so they can be restored later.
          with(fragmentManager) {
            // putFragment requires each fragment to be in this manager, so the committed
            // transaction is executed now rather than left pending.
            executePendingTransactions()

            // Only fragments that were created are stored, under the same keys that the restore
            // path reads back.
            if (overallFragment != null) {
              putFragment(fragmentsBundle!!, "overall fragment", overallFragment)
            }

            if (chatFragment != null) {
              putFragment(fragmentsBundle!!, "chat fragment", chatFragment)
            }

            if (callFragment != null) {
              putFragment(fragmentsBundle!!, "call fragment", callFragment)
            }

            if (meetingFragment != null) {
              putFragment(fragmentsBundle!!, "meeting fragment", meetingFragment)
            }

            if (contactsFragment != null) {
              putFragment(fragmentsBundle!!, "contacts fragment", contactsFragment)
            }

            putFragment(fragmentsBundle!!, "comment fragment", commentFragment)

            putFragment(fragmentsBundle!!, "padding fragment", paddingFragment)
          }
        }
      }
    }
    // Event 401 is recorded on every creation, since the early return above only leaves the
    // presenter block.
    val tracker: RatingTracker = get<RatingTracker>(
        parameters = { parametersOf(this) })
    tracker.track(401)
    // Postpone the feedback request through the rating manager.
    bindService(Intent(this, AppService::class.java), laterConnection, Context.BIND_AUTO_CREATE)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // The bundle holds only the references written by putFragment; if it is null, getBundle finds
    // nothing on recreation and fresh fragments are created.
    outState.putBundle("fragments bundle", presenter.fragmentsBundle)
    super.onSaveInstanceState(outState)
  }

  companion object {
    val NO_FLAGS = 0
  }
}
