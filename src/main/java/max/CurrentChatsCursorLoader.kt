/*
 * Loads the chat conversation list for display and then records analytics and a load counter for
 * it. The base CursorLoader query runs first. A blocking coroutine then turns its cursor into the
 * cursor that is returned, through CurrentChatsCursorBuilder. The background thread and
 * onForceLoad share two volatile flags, so a forced reload is dropped while a load is underway.
 * When a load succeeds, one tracked event is sent with the trigger, total time, conversation count
 * and row counts from the roster and conversation tables. The startupLoad flag is then cleared so
 * later loads report a different trigger.
 */
package max

import androidx.loader.content.CursorLoader
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.cysadex.analytics.Analytics
import com.cysadex.im.IMProvider
import kotlinx.coroutines.runBlocking
import max.FeatureFlag.DefaultStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CurrentChatsCursorLoader(
  context: Context,
  contentUri: Uri,
  projection: Array<out String>?,
  selection: String?,
  selectionArgs: Array<out String>?,
  sortOrder: String?,
  startupLoad: Boolean) : CursorLoader(context, contentUri, projection, selection,
  selectionArgs, sortOrder), KoinComponent {
  companion object { private val LOG = AppLog2(CurrentChatsCursorLoader::class.java) }

  @Volatile
  private var loadInProgress: Boolean = false
  @Volatile
  private var loadFinished: Boolean = false
  private var startupLoad: Boolean

  override fun onForceLoad() {
    // A reload is skipped only while loadInProgress is set and loadFinished is not yet set. Once a
    // load reaches its end and sets loadFinished, forced loads pass through again.
    if (loadInProgress && !loadFinished) {
      LOG.info("Force load ignored as load already in progress")
    } else {
      LOG.info("Force load")
      super.onForceLoad()
    }
  }

  override fun onReset() {
    super.onReset()
  }

  override fun onStartLoading() {
    super.onStartLoading()
  }
  
  override fun onStopLoading() {
    super.onStopLoading()
  }

  override fun reset() {
    super.reset()
  }

  override fun loadInBackground(): Cursor? {
    LOG.info("Calculate the list of chat conversations to display")
    // Set before the query starts, so a forced reload arriving on another thread sees that a load
    // is already running.
    loadInProgress = true;
    var loadTime: Long = 0
    var cursor: Cursor?
    var startLoadTime = System.currentTimeMillis()
    // If the query throws, the flag is cleared first so later forced reloads are not ignored, and
    // the exception is then rethrown unchanged.
    cursor = try {
      super.loadInBackground()
    } catch (e: Throwable) {
      loadInProgress = false
      throw e
    }
    loadTime = System.currentTimeMillis() - startLoadTime
    LogHelper.log("Reading all chats from the database took ", loadTime, " ms", LOG)

    if (cursor != null) {
      startLoadTime = System.currentTimeMillis()
      // runBlocking holds the loader's background thread until the builder's suspend work returns.
      // The builder's result replaces the raw cursor.
      cursor = runBlocking {
        CurrentChatsCursorBuilder(cursor!!).invokeSuspend(this)
      }
      val cursorConversionTime = System.currentTimeMillis() - startLoadTime
      // A null result from the builder ends the load here. No analytics are sent, the counter is
      // not incremented and loadFinished stays unset.
      if (cursor == null) {
        loadInProgress = false
        return null
      }

      LOG.info("Combining chats with roster information took $cursorConversionTime ms")
      loadTime += cursorConversionTime
      val metrics: LoadMetrics = LoadMetrics()
      val conversationCount = cursor!!.count
      val loadState: String

      // Worked example: LOGIN_TIME 100, CHAT_LOGIN_TIME 250 and no foreground time gives "Chat
      // login". If all three are missing, the label falls back to "Startup".
      if (startupLoad) {
        // The most recent of these events is reported as the trigger
        loadState = arrayOf(
            LoadMetrics.TimedLabel(metrics.store.getLong("LOGIN_TIME"), "Login"),
            LoadMetrics.TimedLabel(metrics.store.getLong("CHAT_LOGIN_TIME"), "Chat login"),
            LoadMetrics.TimedLabel(metrics.store.getLong("FOREGROUND_SESSION_STARTED"), "Startup")
        ).filter { it.time != null }.maxByOrNull { it.time!! }?.label ?: "Startup"
      }
      else {
        loadState = "New content"
      }

      // Collect analytics data
      val analytics = Analytics()
      analytics.put("Trigger", loadState);
      analytics.put("Load time", loadTime);
      analytics.put("Conversations", conversationCount);

      var rosterContentProvider = metrics.rosterRepository.contentResolver;
      val rosterItemsCursor = rosterContentProvider.query(IMProvider.rosterUri,
                                                          arrayOf("COUNT(*)"),
                                                          null, null, null)

      // The COUNT(*) projection yields one row. A null cursor or an empty result counts as 0, and
      // use closes the cursor either way.
      val rosterItemCount = rosterItemsCursor?.use {
        if (it.moveToFirst()) it.getInt(0) else 0
      } ?: 0
      analytics.put("Roster size", rosterItemCount)

      var messageContentProvider = metrics.database.resolver
      val messageItemsCursor = messageContentProvider.query(IMProvider.conversationUri,
                                                            arrayOf("COUNT(*)"),
                                                            null, null, null)

      val messageItemCount = messageItemsCursor?.use {
        if (it.moveToFirst()) it.getInt(0) else 0
      } ?: 0
      analytics.put("Items in table", messageItemCount)

      metrics.tracker.trackEventWithAnalytics("Event - Conversation list loaded", analytics)
    } else {
      LOG.error("Reading all chats returned a null cursor")
    }

    LogHelper.log("Calculate the list of chat conversations to display took ", loadTime, " ms", LOG)
    val mprefs: DefaultStore = get()
    // Locking the shared store object makes the read, add and write a single step for callers that
    // lock the same object, so concurrent loads do not lose an increment.
    synchronized(mprefs) {
      mprefs.putInt("CONVERSATION_LIST_LOADS", mprefs.getInt("CONVERSATION_LIST_LOADS", 0) + 1)
    }
    loadFinished = true
    // Only the first completed load is labelled by a startup trigger. Every later load reports
    // "New content".
    startupLoad = false
    return cursor
  }

  /**
   * The constructor parameter is not a property, so its value is copied here into the mutable
   * field.
   */
  init {
    this.startupLoad = startupLoad
  }
}
