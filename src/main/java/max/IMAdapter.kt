/*
 * Binds the rows of a chat history cursor to list item views, using one of seven view types chosen
 * from each row's log item type, direction, sender and timing. newView inflates the layout for a
 * row's type and stores its child views in a ViewHolder kept as the view's tag. bindView then
 * dispatches on column 6 to the contact request, info item, file transfer or plain message binder.
 * Several binders step the shared cursor back one row to compare with the previous item, so they
 * must step it forward again before reading more columns. Roster responses go to AppService as
 * intents and come back through a ResultReceiver on the adapter's handler.
 */
package max

import max.GroupChatRepository as JidUtils
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import coil.imageLoader
import coil.request.ImageRequest
import androidx.cursoradapter.widget.CursorAdapter
import coil.transform.RoundedCornersTransformation
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.im.IMProvider
import com.cysadex.im.ImErrorCode
import com.cysadex.im.frontend.conversation.IMFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.cysadex.settings.frontend.AvatarChangeListener

/**
 * Passes a null cursor and no flags to CursorAdapter, so rows appear only once a cursor is swapped
 * or changed in. The adapter is its own click and long-click listener.
 */
class IMAdapter(
    @JvmField val activity: Activity
) : CursorAdapter(activity, null, 0), View.OnClickListener, View.OnLongClickListener, KoinComponent {
    companion object {
        // Messages closer than this to the previous one are grouped with it
        private const val DATE_LAG = 3 * 60 * 1000L

        @JvmField val logger = AppLog2(IMAdapter::class.java)

        /**
         * Chooses the group wording when the caller reports more than one recipient, as
         * bindMessage does from the conversation's recipient list.
         */
        fun getDeliveryErrorText(context: Context, isGroup: Boolean): String {
            return if (isGroup) {
                context.getString(R.string.im_group_delivery_error)
            } else {
                context.getString(R.string.im_delivery_error)
            }
        }

        /**
         * Opens uri in an activity that handles ACTION_VIEW for mimeType, granting it read access.
         * When no such activity exists, the text from toastTextResource is shown through
         * ActionDispatcher instead of the exception propagating.
         */
        fun openAttachment(activity: Activity, uri: Uri, toastTextResource: Int, mimeType: String) {
            // Hide the keyboard before opening the viewer
            val view = activity.currentFocus
            if (view != null) {
                // The !! assumes the input method service is present; HIDE_NOT_ALWAYS leaves the
                // keyboard open if it was shown with SHOW_FORCED.
                val methodManager = ContextCompat.getSystemService(activity, InputMethodManager::class.java)!!
                methodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }

            val intent = Intent(Intent.ACTION_VIEW)
            // The persistable grant lets the receiving app keep access to the content uri if it
            // takes that permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            intent.setDataAndType(uri, mimeType)
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val dispatcher = ActionDispatcher(activity)
                dispatcher.show(dispatcher.context.getString(toastTextResource))
            }
        }
    }

    /**
     * Koin's inject returns a Lazy, so the instance is resolved on the first read of value.
     */
    @JvmField val dependencyLookup = inject<FileTransferStatusText>()

    /**
     * Resolved from Koin on first access; getSettings and the integratedChat initializer both read
     * it.
     */
    private val settingsLookup: ChatPreferences by inject()

    /**
     * Source of raw avatar data per sender jid, read only by bindSenderDetails on an avatarCache
     * miss.
     */
    private val avatarLookup: ImRosterRepository by inject()

    /**
     * Ordinals double as the values returned by getItemViewType, so the list recycles a view only
     * between rows of the same constant. Reordering the constants changes both that and the layout
     * index chosen in newView.
     */
    enum class ViewType {
        MESSAGE_SENT,
        MESSAGE_RECEIVED,
        MESSAGE_RECEIVED_CONTINUATION,
        CONTACT_REQUEST,
        INFO_ITEM,
        FILE_TRANSFER_RECEIVED,
        FILE_TRANSFER_SENT
    }

    /**
     * Read once at construction, so later changes to the setting do not reach an existing adapter.
     * When it is false, bindSwitchPrompt hides the prompt on every row.
     */
    private val integratedChat = getSettings().isIntegratedSmsAllowed()
    /**
     * The no-argument Handler uses the constructing thread's looper, so roster results are
     * delivered there; the same handler is given to dateHeaderBinder.
     */
    val handler = Handler()
    private val dateHeaderBinder = AvatarLoader(this, handler)
    /**
     * Keyed by sender jid. Only successful decodes are stored, so a sender without an avatar is
     * looked up again on every bind; nothing in this class removes entries.
     */
    private val avatarCache = HashMap<String, Bitmap>()

    // File transfer statuses that mean the transfer failed
    @JvmField val failedStatuses = listOf(3, 4, 5, 6)

    /**
     * Inflates by view type, and the list recycles views per getItemViewType, so the holder fields
     * found here belong to every row this view later binds.
     */
    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        val viewType = getViewType(cursor)
        // EnumMappings is indexed one above the ordinal; for example, MESSAGE_RECEIVED, ordinal 1,
        // uses index 2.
        val view = View.inflate(context, EnumMappings.getLayoutForViewType(viewType.ordinal + 1), null)

        val holder = ViewHolder()

        // Column 6 holds the log item type, 3 being an info item
        if (cursor.getInt(6) == 3) {
            // Info rows fill only text and date, and every other holder field stays null, so
            // bindInfoItem may touch only those two.
            holder.text = view.findViewById(R.id.chat_group_item_table_entry_text)
            holder.date = view.findViewById(R.id.chat_item_date)
        } else {
            // True only for MESSAGE_RECEIVED_CONTINUATION rows; bindSenderDetails then leaves the
            // avatar slot invisible instead of drawing the avatar again.
            holder.isIncoming = viewType == ViewType.MESSAGE_RECEIVED_CONTINUATION

            holder.text = view.findViewById(R.id.chat_item_text)
            holder.container = view.findViewById(R.id.chat_item_container)
            holder.delivery = view.findViewById(R.id.chat_item_delivery)
            holder.deliveryWrapper = view.findViewById(R.id.chat_item_delivery_wrapper)
            holder.date = view.findViewById(R.id.chat_item_date)
            holder.imSmsToggle = view.findViewById(R.id.chat_item_im_sms_toggled)
            // Kept so bindMessage can pick the bubble background by comparing it with the
            // right-hand layout.
            holder.layoutResId = EnumMappings.getLayoutForViewType(viewType.ordinal + 1)
            holder.box = view.findViewById(R.id.chat_item_box)
            // Uses the null-safe call because the box may be missing; the long click only logs and
            // returns false.
            holder.box?.setOnLongClickListener(this)
            holder.senderText = view.findViewById(R.id.chat_item_sender_text)
            holder.senderAvatar = view.findViewById(R.id.chat_item_sender_avatar)
            holder.senderInitials = view.findViewById(R.id.im_chat_item_sender_initials)
            holder.senderInitialsContainer = view.findViewById(R.id.im_chat_item_sender_initials_container)
            holder.senderImageContainer = view.findViewById(R.id.im_chat_item_sender_image_container)

            holder.fileTransferContainer = view.findViewById(R.id.file_transfer_container)
            holder.filePreview = view.findViewById(R.id.fileTransferPreview)
            holder.fileName = view.findViewById(R.id.fileTransferFileName)
            holder.fileExtension = view.findViewById(R.id.fileTransferFileExtension)
            holder.fileStatus = view.findViewById(R.id.fileTransferStatus)
            holder.pressLabel = view.findViewById(R.id.fileTransferPressLabel)
            holder.progressBar = view.findViewById(R.id.fileTransferProgressBar)
        }

        // bindView reads this tag back with an unchecked cast, so every view it receives must come
        // from this method.
        view.tag = holder

        return view
    }

    /**
     * Dispatch mirrors getViewType: type 2 is a contact request, 3 an info item, 4 a file
     * transfer, and any other value a plain message.
     */
    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val holder = view.tag as ViewHolder

        val logItemType = cursor.getInt(6)

        when (logItemType) {
            2 -> {
                bindContactRequest(cursor, view, holder)
            }

            3 -> {
                bindInfoItem(cursor, context, holder)
            }

            4 -> {
                bindFileTransfer(cursor, context, view, holder)
            }

            else -> {
                bindMessage(cursor, context, holder)
            }
        }
    }

    /**
     * CursorAdapter.getItem moves the shared cursor to row i, and getViewType leaves it there
     * after peeking at the previous row.
     */
    override fun getItemViewType(i: Int): Int {
        val cursor = getItem(i) as Cursor
        return getViewType(cursor).ordinal
    }

    /**
     * Must equal the number of distinct values getItemViewType can return, here the seven ViewType
     * constants.
     */
    override fun getViewTypeCount(): Int {
        return ViewType.values().size
    }

    /**
     * Compares column 3 of this row with that of the previous row, then moves forward again so
     * callers keep reading the same row. The first row is never close.
     */
    fun isCloseToPrevious(cursor: Cursor): Boolean {
        val millis = cursor.getLong(3)

        var closeToPrevious = false
        if (!cursor.isFirst && cursor.moveToPrevious()) {
            // Example: a previous row at 1,000,000 ms and this one at 1,150,000 ms differ by
            // 150,000, under the 180,000 lag, so they group; a gap of exactly 180,000 does not.
            closeToPrevious = millis - cursor.getLong(3) < DATE_LAG
            cursor.moveToNext()
        }
        return closeToPrevious
    }

    @SuppressLint("SetTextI18n")
    fun getFileExtensionLabel(path: String): String {
        val extension = path.split(".").lastOrNull() ?: activity.getString(R.string.ft_unknown_file_extension)
        return ".$extension"
    }

    /**
     * Joins the title, the status text, an optional action and the file path with ". ", dropping
     * null parts. Example: status 0 on an incoming file with actions gives the title, the download
     * action and the path, because status 0 has no status text. Status 4 on an incoming file gives
     * the title, the failed text and the path, with no action.
     */
    fun buildContentDescription(status: Int, filePath: String, isIncoming: Boolean, includeActionText: Boolean): String {
        val titleText = activity.getString(R.string.file_transfer_heading_contdesc)
        val statusText = when {
            status == 1 ->
                activity.getString(R.string.file_transfer_status_in_progress_contdesc)
            status == 2 ->
                activity.getString(R.string.file_transfer_status_complete_contdesc)
            failedStatuses.contains(status) ->
                activity.getString(R.string.file_transfer_status_failed_contdesc)
            else -> null
        }

        // The container's description includes the tap action, while the whole row's description
        // passes false and leaves it out.
        val actionText = if (!includeActionText) {
            null
        } else {
            when {
                status == 1 ->
                    activity.getString(R.string.file_transfer_action_cancel_contdesc)
                status == 2 ->
                    activity.getString(R.string.file_transfer_action_open_contdesc)
                status == 0 && !isIncoming ->
                    activity.getString(R.string.file_transfer_action_cancel_contdesc)
                status == 0 && isIncoming ->
                    activity.getString(R.string.file_transfer_action_download_contdesc)
                failedStatuses.contains(status) && !isIncoming ->
                    activity.getString(R.string.file_transfer_action_retry_contdesc)
                else -> null
            }
        }

        return listOfNotNull(titleText, statusText, actionText, filePath).joinToString(". ")
    }

    fun getSettings(): ChatPreferences {
        return settingsLookup
    }

    /**
     * Requires the clicked view's tag to be a Uri, or the cast throws.
     */
    override fun onClick(view: View) {
        logger.logUserAction("Clicked attachment image to play/view")

        val imageUri = view.tag as Uri
        openAttachment(activity, imageUri, R.string.mms_attachment_cannot_be_viewed, "")
    }

    /**
     * Returning false leaves the long click unconsumed, so default handling still runs.
     */
    override fun onLongClick(view: View): Boolean {
        logger.info("user long clicked attachment image")
        return false
    }

    private fun getViewType(cursor: Cursor): ViewType {
        // Column 2 holds the direction: 1 for sent, 2 for received
        val messageType = cursor.getInt(2)
        val logItemType = cursor.getInt(6)
        when (logItemType) {
            2 -> {
                return ViewType.CONTACT_REQUEST
            }

            3 -> {
                return ViewType.INFO_ITEM
            }

            4 -> {
                // File transfers are split only by direction; any direction other than 1 counts as
                // received.
                return if (messageType == 1) ViewType.FILE_TRANSFER_SENT else ViewType.FILE_TRANSFER_RECEIVED
            }

            else -> {
                val remoteJid = cursor.getString(7)

                var previousDirection = 0
                var previousRemoteJid: String? = null
                // Peeks at the previous row's direction and jid, then restores the cursor before
                // isCloseToPrevious moves it again. On the first row, the defaults 0 and null
                // never match.
                if (!cursor.isFirst && cursor.moveToPrevious()) {
                    previousDirection = cursor.getInt(2)
                    previousRemoteJid = cursor.getString(7)
                    cursor.moveToNext()
                }

                // A continuation needs the same direction, the same jid ignoring case, and a
                // timestamp within DATE_LAG of the previous row.
                val closeToPrevious = previousDirection == messageType && remoteJid.equals(previousRemoteJid, true) && isCloseToPrevious(cursor)

                return when {
                    // Sent rows are checked first, so they never become continuations even when
                    // they group by time.
                    messageType == 1 -> ViewType.MESSAGE_SENT
                    closeToPrevious -> ViewType.MESSAGE_RECEIVED_CONTINUATION
                    else -> ViewType.MESSAGE_RECEIVED
                }
            }
        }
    }

    /**
     * Asks AppService to accept or decline a contact request. On success it finishes the activity,
     * first deleting the conversation when declining. conversationId is used only for that
     * deletion; the intent carries the jid, nick and accept flag.
     */
    fun sendRosterResponse(
        accept: Boolean,
        conversationId: String,
        remoteJid: String,
        nick: String?
    ) {
        val receiver = object : ResultReceiver(handler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
                // resultCode is used as an ImErrorCode ordinal, so a value outside that range
                // throws here.
                if (ImErrorCode.values()[resultCode].isSuccess) {
                    if (!accept) {
                        IMFragment.deleteConversation(activity, arrayOf(conversationId))
                    }
                    activity.finish()
                } else {
                    // Only a hash of the jid is logged, and on failure the activity stays open.
                    logger.warn("Failed to respond to roster request - remoteJid: ${PiiRedactor.instance.hash(remoteJid)}, accept: $accept")
                }
            }
        }

        val intent = Intent(activity, AppService::class.java).apply {
            action = "com.cysadex.cp.New_Horizon_Communications_1216.im.SEND_ROSTER_RESPONSE"
            putExtra("receiver", receiver)
            putExtra("remote jid", remoteJid)
            putExtra("nick", nick)
            putExtra("response", accept)
        }

        // startService returns at once; the outcome arrives later through receiver on handler.
        activity.startService(intent)
    }

    /**
     * Hides the view for an empty string, so a blank press label takes no space.
     */
    fun setTextOrHide(resultTextView: TextView, text: String) {
        resultTextView.text = text
        resultTextView.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * image is either the content Uri or a decoded video frame, and coil loads it asynchronously
     * into the preview view. The extension label stays visible only for video.
     */
    fun showPreview(holder: ViewHolder, image: Any, isVideo: Boolean) {
        holder.fileName?.visibility = View.GONE
        holder.fileExtension?.visibility = if (isVideo) View.VISIBLE else View.GONE

        holder.filePreview?.let {
            activity.imageLoader.enqueue(
                ImageRequest.Builder(activity).data(image)
                    .transformations(
                        RoundedCornersTransformation(0f, 0f, 0f, 0f))
                    .target(it)
                    .build()
            )

            it.visibility = View.VISIBLE
        }
    }

    fun hidePreview(holder: ViewHolder) {
        holder.fileName?.visibility = View.VISIBLE
        holder.fileExtension?.visibility = View.VISIBLE

        holder.filePreview?.let {
            // Clearing the drawable stops a recycled view from showing another row's thumbnail.
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
    }

    /**
     * Shows the date only when the row starts a new group, meaning it is not within DATE_LAG of
     * the previous row of any type. Both branches of newView set date, which the !! relies on.
     */
    fun bindTimestamp(cursor: Cursor, holder: ViewHolder) {
        val differentPrev = !isCloseToPrevious(cursor)

        if (differentPrev) {
            val millis = cursor.getLong(3)
            dateHeaderBinder.bind(activity, millis, holder.date!!)
        }
        holder.date!!.visibility = if (differentPrev) View.VISIBLE else View.GONE
    }

    /**
     * Shows a switch notice when column 6 changes between type 5 and types 0 or 4 across
     * consecutive rows. Example: a type 0 row after a type 5 row gets the sms-to-im text, a type 5
     * row after a type 4 row gets im-to-sms, and two type 5 rows in a row get none.
     */
    fun bindSwitchPrompt(cursor: Cursor, holder: ViewHolder) {
        val switchPrompt = if (integratedChat) {
            val thisType = cursor.getInt(6)

            val promptToBind = if (!cursor.isFirst && cursor.moveToPrevious()) {
                val previousMessageType = cursor.getInt(6)
                // Moves back before evaluating the when, so the cursor is restored whether or not
                // a prompt applies.
                cursor.moveToNext()

                when {
                    (thisType == 5 && previousMessageType != 5) ||
                        (thisType in listOf(0, 4) && previousMessageType == 5) -> {
                            val string = if (thisType == 5)
                                R.string.integrated_chat_switch_im_to_sms
                            else
                                R.string.integrated_chat_switch_sms_to_im
                            // Text is set only when the prompt shows; a hidden prompt keeps
                            // whatever text the recycled view had.
                            holder.imSmsToggle!!.setText(string)
                            true
                        }
                        else -> false
                }
            } else {
                false
            }

            promptToBind
        } else {
            false
        }

        holder.imSmsToggle!!.visibility = if (switchPrompt) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing for layouts without an avatar view. In group conversations it shows, in order
     * of preference, a cached or decoded avatar, the sender's initials, or an invisible
     * placeholder for continuation rows.
     */
    private fun bindSenderDetails(cursor: Cursor, holder: ViewHolder) {
        val groupConversationId = cursor.getString(9)

        // Leave space for avatar
        if (holder.senderAvatar != null) {
            // Group membership is decided by the conversation id in column 9, not by the sender
            // jid.
            if (getSettings().isGroupImAllowed() && JidUtils.isGroupChatJid(groupConversationId)) {
                holder.senderImageContainer!!.visibility = View.VISIBLE

                if (!holder.isIncoming) {
                    val senderJid = cursor.getString(7)
                    var avatar = avatarCache[senderJid]

                    if (avatar == null) {
                        // Decodes the raw avatar only on a cache miss; a missing avatar or a null
                        // decode leaves avatar null and falls through to initials.
                        avatar = avatarLookup.getAvatar(senderJid)?.let {
                            avatarLookup.avatarDecoder.decode(it)
                        }

                        avatar?.let {
                            avatarCache[senderJid] = it
                        }
                    }

                    if (avatar != null) {
                        holder.senderAvatar?.let {
                            // Resets the image view before loading, and passes the sender jid as
                            // the load key.
                            BitmapUtils.reset(it)
                            ImageViewExtKt.loadBitmapWithKey(it, avatar, senderJid, null, null)
                        }

                        holder.senderAvatar!!.visibility = View.VISIBLE
                        holder.senderInitials!!.visibility = View.GONE
                        holder.senderInitialsContainer!!.visibility = View.GONE
                        return
                    }

                    // Initials come from the roster display name for the sender jid.
                    val initials = ContactDisplayUtils.getInitials(ContactRepositoryFactory.getImSystem().lookupRosterEntry(senderJid).displayName)
                    holder.senderAvatar!!.visibility = View.GONE
                    holder.senderInitials!!.text = initials
                    holder.senderInitials!!.visibility = View.VISIBLE
                    holder.senderInitialsContainer!!.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the slot's space in the layout, unlike GONE.
                    holder.senderAvatar!!.visibility = View.INVISIBLE
                    holder.senderInitials!!.visibility = View.GONE
                    holder.senderInitialsContainer!!.visibility = View.GONE
                }

            } else {
                holder.senderAvatar!!.visibility = View.GONE
                holder.senderInitials!!.visibility = View.GONE
                holder.senderInitialsContainer!!.visibility = View.GONE
                holder.senderImageContainer!!.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the info text from the info item type in column 10, an optional sender name and
     * subject, and column 11.
     */
    private fun bindInfoItem(cursor: Cursor, context: Context, holder: ViewHolder) {
        bindTimestamp(cursor, holder)

        val infoItemType = cursor.getInt(10)

        val senderDisplayName = if (ChatTextBuilder.usesDisplayName(infoItemType)) {
            // Requires a MappedCursor, or the cast throws. The mapped value for column 7 replaces
            // the raw jid, the raw value is the fallback when there is no mapping, and a null raw
            // value gives null.
            cursor.getString(7)?.let { (cursor as HistoryCursor).getValueForColumn(7) as String? ?: it }
        } else {
            null
        }

        var subject: String? = null
        // The subject is read only for info item types 10 and 8; other types pass null.
        if (infoItemType == 10 || infoItemType == 8) {
            subject = cursor.getString(12)?.let {
                (cursor as HistoryCursor).getValueForColumn(12) as String? ?: it
            }
        }

        holder.text!!.text = ChatTextBuilder.buildInfoText(context, infoItemType, senderDisplayName, subject, cursor.getString(11))
    }

    /**
     * The caption uses the nickname from column 13 or, when that is null, the jid.
     */
    private fun bindContactRequest(cursor: Cursor, view: View, holder: ViewHolder) {
        val captionRemoteJid = cursor.getString(7)
        val conversationId = cursor.getString(9)
        val nickname = cursor.getString(13)
        val caption = nickname ?: captionRemoteJid

        val captionText = activity.getString(R.string.im_contact_request_text, caption)
        holder.text!!.text = captionText
        holder.text!!.visibility = View.VISIBLE
        holder.delivery?.visibility = View.GONE
        holder.deliveryWrapper?.visibility = View.GONE

        // Hides the keyboard each time a request row is bound, in the same way as openAttachment.
        val focusedView = activity.currentFocus
        if (focusedView != null) {
            val methodManager = ContextCompat.getSystemService(activity, InputMethodManager::class.java)!!
            methodManager.hideSoftInputFromWindow(focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        val addButton = view.findViewById<MaterialButton>(R.id.contactRequestAccept)
        // Listeners are replaced on every bind, so a recycled row responds with the current row's
        // jid, conversation and nick.
        addButton.setOnClickListener { sendRosterResponse(true, conversationId, captionRemoteJid, nickname) }

        val declineButton = view.findViewById<MaterialButton>(R.id.contactRequestDecline)
        declineButton.setOnClickListener { sendRosterResponse(false, conversationId, captionRemoteJid, nickname) }
    }

    /**
     * Binds the text, bubble background, date, switch prompt, group sender name, avatar, delivery
     * error, alignment and colour of a plain message.
     */
    private fun bindMessage(cursor: Cursor, context: Context, holder: ViewHolder) {
        // Column 1 holds the message text
        val text = cursor.getString(1)
        holder.text!!.text = text
        holder.box!!.visibility = View.VISIBLE
        holder.text!!.visibility = View.VISIBLE

        TypefaceHelper.applyTypeface(holder.text!!, activity)

        // The right-hand layout gets the local bubble shape, and every other message layout gets
        // the remote one.
        @DrawableRes val drawable =
            if (holder.layoutResId == R.layout.im_log_right) R.drawable.chat_item_background_shape
            else R.drawable.chat_item_remote_background_shape
        holder.box!!.setBackgroundResource(drawable)

        bindTimestamp(cursor, holder)
        bindSwitchPrompt(cursor, holder)

        val groupConversationId = cursor.getString(9)

        if (holder.senderText != null) {
            // Sender names show only when group IM is allowed and column 9 is a group chat id.
            if (getSettings().isGroupImAllowed()) {
                if (JidUtils.isGroupChatJid(groupConversationId)) {
                    val senderJid = cursor.getString(7)
                    val senderName = ContactRepositoryFactory.getImSystem().lookupRosterEntry(senderJid).displayName
                    holder.senderText!!.text = senderName
                    holder.senderText!!.visibility = View.VISIBLE
                } else {
                    holder.senderText!!.visibility = View.GONE
                }
            } else {
                holder.senderText!!.visibility = View.GONE
            }
        }

        bindSenderDetails(cursor, holder)

        val delivery = holder.delivery
        val deliveryWrapper = holder.deliveryWrapper
        val messageError = cursor.getInt(8)
        val hasDeliveryError = messageError != 0

        if (delivery != null) {
            var errorText: String? = null
            // Any nonzero value in column 8 is an error. Its text depends on the recipients: a
            // conversation with three recipients gets the group wording, one recipient the single
            // wording.
            if (hasDeliveryError) {
                val conversationId = cursor.getString(9)
                val recipients = ContactRepositoryFactory.getImSystem().getRecipients(conversationId)
                errorText = getDeliveryErrorText(activity, recipients.size > 1)
            }
            delivery.text = errorText
        }
        // The wrapper carries the visibility, while the null text above clears any recycled error
        // text.
        deliveryWrapper?.visibility = if (hasDeliveryError) View.VISIBLE else View.GONE

        // Centre very short messages in their box
        val singleLine = !hasDeliveryError && text.length <= 3
        val box = holder.box!!
        // Example: "ok", 2 characters with no error, is centred; "okay", 4 characters, or any
        // failed message keeps start alignment.
        if (singleLine) {
            box.gravity = Gravity.CENTER
        } else {
            box.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        // Set text colour
        val messageStatus = cursor.getInt(4)
        // Only sent rows are recoloured, and received rows use other view types, so they never
        // reuse a recoloured view. Status 1 in column 4 gets the normal colour, and any other
        // status the undelivered colour.
        val isSent = cursor.getInt(2) == 1
        if (isSent) {
            val sentTextRight = ContextCompat.getColor(activity, R.color.text_chat_text_right)
            val notDelivered = ContextCompat.getColor(activity, R.color.text_chat_text_right_undelivered)
            val textColor = if (messageStatus == 1) sentTextRight else notDelivered
            holder.text?.let {
                it.setTextColor(textColor)
                it.setLinkTextColor(textColor)
            }
        }

        // Set the contents description
        holder.container?.contentDescription = text
    }

    /**
     * Looks up the attachment row for the message, then binds the preview, name, extension, status
     * text, press label, progress bar, click handling and descriptions from its filename and
     * file_status.
     */
    private fun bindFileTransfer(cursor: Cursor, context: Context, view: View, holder: ViewHolder) {
        val messageId = cursor.getLong(0)
        val remoteJid = cursor.getString(7)
        val messageType = cursor.getInt(2)
        val displayName = ContactRepositoryFactory.getImSystem().lookupRosterEntry(remoteJid).displayName
        // Direction 2 counts as incoming here; every other value is handled as outgoing.
        val isRemote = messageType == 2

        val attachmentUri = ImHelper.getImMessageUri(messageId)
        val query = context.contentResolver.query(attachmentUri, null, null, null, null)

        // Only the first attachment row is used.
        if (query != null && query.moveToFirst()) {
            val rowId = query.getLong(query.getColumnIndexOrThrow("_id"))
            val uri = ContentUris.withAppendedId(IMProvider.attachmentUri, rowId)
            val filePath = query.getString(query.getColumnIndexOrThrow("external_filename"))
            // Takes the text after the last dot, or the whole name when there is no dot; an
            // unknown extension gives an empty mime type.
            val mimeTypeExtension = filePath.substring(filePath.lastIndexOf('.') + 1)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeTypeExtension) ?: ""
            val status = query.getInt(query.getColumnIndexOrThrow("file_status"))

            val isComplete = status == 2
            val fileExtension = filePath.split(".").last().lowercase()
            val isPictureFile = FileType.PICTURE_EXTENSIONS.contains(fileExtension)
            val isVideoFile = FileType.VIDEO_EXTENSIONS.contains(fileExtension)

            // && binds tighter than ||, so a preview needs a picture or video extension and, for
            // incoming files, a complete transfer. Outgoing files preview at any status.
            if (!isPictureFile && !isVideoFile || !isComplete && isRemote) {
                hidePreview(holder)
            } else {
                try {
                    // Visualize the file, or extract and visualize the frame (if video is given)
                    showPreview(holder, if (isVideoFile) run {
                        // The retriever is released in finally whether or not a frame is obtained.
                        // A null frame makes the !! throw, and the RuntimeException handler turns
                        // that into a hidden preview.
                        val retriever = MediaMetadataRetriever()
                        val videoFrame = try {
                            retriever.setDataSource(activity, uri)
                            retriever.frameAtTime
                        } finally {
                            retriever.release()
                        }
                        videoFrame!!
                    } else uri, isVideoFile)
                } catch (e: RuntimeException) {
                    logger.errorWithThrowable("Failed setting preview image for file type: ${getFileExtensionLabel(filePath)}", e)

                    hidePreview(holder)
                }
            }

            holder.fileName?.let {
                // Drops only the final extension; for example, "a.b.png" shows "a.b".
                val labelName = if (filePath.contains(".")) filePath.substring(0, filePath.lastIndexOf('.')) else filePath
                it.text = labelName
            }
            holder.fileExtension?.let {
                it.text = getFileExtensionLabel(filePath)
            }
            holder.fileStatus?.let { resultTextView ->
                val statusResource = if (isRemote) {
                    when (status) {
                        1 -> R.string.ft_receive_status_in_progress
                        2 -> R.string.ft_receive_status_completed
                        3 -> R.string.ft_receive_status_cancelled
                        4 -> R.string.ft_receive_status_error
                        5 -> R.string.ft_receive_status_rejected
                        6 -> R.string.ft_receive_status_timeout
                        else -> R.string.ft_receive_status_requested
                    }
                } else {
                    when (status) {
                        1 -> R.string.ft_send_status_in_progress
                        2 -> R.string.ft_send_status_completed
                        3 -> R.string.ft_send_status_cancelled
                        4 -> R.string.ft_send_status_error
                        5 -> R.string.ft_send_status_rejected
                        6 -> R.string.ft_send_status_timeout
                        else -> R.string.ft_send_status_requested
                    }
                }
                setTextOrHide(resultTextView, context.getString(statusResource, displayName))
            }
            holder.pressLabel?.let { resultTextView ->
                val retryText = if (isRemote) "" else activity.getString(R.string.file_transfer_press_label_retry)
                val defaultText = if (isRemote) activity.getString(R.string.file_transfer_press_label_download) else activity.getString(R.string.file_transfer_press_label_cancel)

                val label = when {
                    status == 0 -> defaultText
                    status == 1 -> activity.getString(R.string.file_transfer_press_label_cancel)
                    status == 2 -> activity.getString(R.string.file_transfer_press_label_open)
                    failedStatuses.contains(status) -> retryText
                    else -> throw IllegalArgumentException("Invalid status")
                }
                setTextOrHide(resultTextView, label)
            }
            // Incoming files show the bar only at status 1; outgoing files show it for every
            // status that is neither complete nor failed, for example 0 and 1.
            holder.progressBar?.visibility =
                if (if (isRemote) status == 1 else status != 2 && !failedStatuses.contains(status)) View.VISIBLE else View.GONE
            // A new listener is attached on each bind, carrying this row's uri, mime type, message
            // id, jid, direction and status.
            holder.fileTransferContainer?.setOnClickListener(FileTransferClickListener(isComplete, this, uri, mimeType, messageId, remoteJid, isRemote, status))
            // The container's description names the tap action; the whole row's description leaves
            // it out.
            holder.fileTransferContainer!!.contentDescription = buildContentDescription(status, filePath, isRemote, true)
            view.contentDescription = buildContentDescription(status, filePath, isRemote, false)
        } else if ((!isRemote || !FileTransferCache.INSTANCE.hasOutgoing(messageId)) && !isRemote) {
            FileTransferCache.INSTANCE.removeCompleted(messageId)
        }

        bindTimestamp(cursor, holder)
        bindSwitchPrompt(cursor, holder)
        // Closed only after the timestamp and prompt binding; the null-safe call covers a null
        // query.
        query?.close()
    }

    /**
     * Fields stay null when newView did not look up or find the view. Binders use ?. for the
     * optional fields and !! for the ones they require.
     */
    class ViewHolder {
        var text: TextView? = null
        var box: LinearLayout? = null
        var delivery: TextView? = null
        var deliveryWrapper: LinearLayout? = null
        var date: TextView? = null
        var imSmsToggle: TextView? = null
        var container: LinearLayout? = null
        var senderText: TextView? = null

        var fileTransferContainer: CardView? = null
        var filePreview: ImageView? = null
        var fileName: TextView? = null
        var fileExtension: TextView? = null
        var fileStatus: TextView? = null
        var pressLabel: TextView? = null
        var progressBar: ProgressBar? = null

        /**
         * The layout resource from newView; it stays 0 for info rows.
         */
        var layoutResId = 0

        var senderAvatar: ImageView? = null
        var isIncoming = false
        var senderInitials: TextView? = null
        var senderInitialsContainer: FrameLayout? = null
        var senderImageContainer: LinearLayout? = null
    }
}

/** The history cursor: a cursor whose raw column values map to display values. */
private typealias HistoryCursor = MappedCursor<*>

/** The roster's avatar bytes are decoded as any stored image. */
private val ImRosterRepository.avatarDecoder: BitmapUtils
    get() = BitmapUtils()
