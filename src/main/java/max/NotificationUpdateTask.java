/*
 * Runs one of two deferred jobs, chosen by the constructor used. Type 1 refreshes IM notifications
 * from unacknowledged conversation rows: chat rows go to the notifier, and type-2 rows post or
 * cancel the contact request notification. Either way it then clears the channel's pending flag
 * and lets the channel check again. Type 0 reports a connection result: it tells the owner's
 * listener when the server could not be reached, then, under the callback list's lock, clears the
 * connecting flag and passes the result to every queued callback.
 */
package max;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.im.IMProvider;
import com.cysadex.im.ImErrorCode;
import com.cysadex.im.MessageNotifier;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Ref.ObjectRef;

/** Either delivers a chat connection result to pending callbacks (type 0) or updates an IM notification (type 1). */
public final class NotificationUpdateTask implements Runnable {
    /**
     * Holds the ChatOwner for type 0 or the MessageNotifier for type 1; run casts it back
     * according to type.
     */
    public final Object owner;
    /**
     * Holds the ObjectRef carrying the result for type 0, or the ChannelState for type 1.
     */
    public final Object subject;
    /**
     * For type 1 this is whether the refreshed notification should alert the user; for type 0 it
     * is passed to the listener's onToggle.
     */
    public final boolean alert;
    public final int type;

    /**
     * Pairs a result holder with its ChatOwner as type 0; run reads result.element only when the
     * task runs, not when it is built.
     */
    public NotificationUpdateTask(final ObjectRef result, final ChatOwner owner, final boolean bool) {
        this.type = 0;
        this.subject = result;
        this.owner = owner;
        this.alert = bool;
    }

    /**
     * Pairs a channel state with its notifier as type 1.
     */
    public NotificationUpdateTask(final MessageNotifier.ChannelState channel, final MessageNotifier notifier, final boolean bool) {
        this.type = 1;
        this.subject = channel;
        this.owner = notifier;
        this.alert = bool;
    }

    @Override
    public final void run() {
        // The constructors set only 0 or 1, so type 1 is handled by the default branch.
        switch(this.type) {
            default: {
                final MessageNotifier.ChannelState channelState = (MessageNotifier.ChannelState)this.subject;
                final MessageNotifier notifier = (MessageNotifier)this.owner;
                final boolean alertUser = this.alert;
                Intrinsics.checkNotNullParameter(channelState, "this$0");
                Intrinsics.checkNotNullParameter(notifier, "this$1");
                if (channelState.type == MessageNotifier.NotificationType.CHAT) {
                    MessageNotifier.LOG.info("Update chat notification");
                    long now = System.currentTimeMillis();
                    final ContentResolver cr = notifier.context.getContentResolver();
                    // Unacknowledged, undeleted rows of types 0, 5 and 4, in no set order. The
                    // cursor is passed to updateChatNotification even if the query returned null.
                    Cursor cursor = cr.query(IMProvider.conversationUri, MessageNotifier.ChatMessageColumns.chatColumns, "((acked=0) AND ((type=0 OR type=5 OR type=4) AND deleted=0))", null, null);
                    // Acts like Kotlin's use: on a throw, the cursor is closed with the exception
                    // attached and the exception is rethrown, otherwise it is closed below;
                    // closeFinally skips a null cursor.
                    try {
                        notifier.updateChatNotification(alertUser, cursor);
                    }
                    catch (Throwable e) {
                        try {
                            throw e;
                        }
                        finally {
                            CloseableKt.closeFinally(cursor, e);
                        }
                    }
                    CloseableKt.closeFinally(cursor, null);
                    MessageNotifier.LOG.info("updateChatNotification took " + (System.currentTimeMillis() - now) + " ms, alert:" + alertUser);
                }
                else {
                    MessageNotifier.LOG.info("Update contact request notification");
                    final ContentResolver cr2 = notifier.context.getContentResolver();
                    // Newest first, so the row read after moveToFirst is the most recent contact
                    // request.
                    Cursor cursor2 = cr2.query(IMProvider.conversationUri, MessageNotifier.ContactColumns.contactColumns, "(acked=0) AND (type=2)", null, "date DESC");
                    try {
                        int count;
                        // A null cursor counts as no rows, which cancels the notification.
                        if (cursor2 == null) {
                            count = 0;
                        }
                        else {
                            count = cursor2.getCount();
                        }
                        if (count == 0) {
                            MessageNotifier.LOG.info("No outstanding roster requests - clearing contact request notification");
                            // Uses the same id that notify uses below, so it removes the contact
                            // request notification posted earlier.
                            notifier.notificationManager.cancel(201);
                        }
                        else {
                            MessageNotifier.LOG.info("Update roster notification for " + count + " entries");
                            // count is above zero only when cursor2 is non-null, so this check
                            // holds here.
                            Intrinsics.checkNotNull(cursor2);
                            cursor2.moveToFirst();
                            final Resources resources = notifier.context.getResources();
                            // Column indexes follow the order of the contactColumns projection.
                            // When the display name is null, the other party's id is shown
                            // instead.
                            String contactName = cursor2.getString(2);
                            final String otherPartyId = cursor2.getString(0);
                            if (contactName == null) {
                                contactName = otherPartyId;
                            }
                            final long when = cursor2.getLong(1);
                            // The newest requester is named and the rest are counted: with 3
                            // pending requests, the text names the newest contact plus a plural
                            // string for 2 others.
                            final int others = count - 1;
                            final String otherText = resources.getQuantityString(R.plurals.im_n_others, others, others);
                            Intrinsics.checkNotNullExpressionValue(otherText, "resources.getQuantityStr\u2026unt - 1\n                )");
                            // Plural forms are chosen by the total count, while the ticker text
                            // and content text both embed the contact name and the others text.
                            final String tickerText = resources.getQuantityString(R.plurals.im_contact_request_notification_ticker_text, count, contactName, otherText);
                            Intrinsics.checkNotNullExpressionValue(tickerText, "resources.getQuantityStr\u2026 others\n                )");
                            final String contentTitle = resources.getQuantityString(R.plurals.im_contact_request_notification, count, count);
                            Intrinsics.checkNotNullExpressionValue(contentTitle, "resources.getQuantityStr\u2026  count\n                )");
                            final String contentText = resources.getQuantityString(R.plurals.im_contact_request_notification_contact, count, contactName, otherText);
                            Intrinsics.checkNotNullExpressionValue(contentText, "resources.getQuantityStr\u2026 others\n                )");
                            final Intent contactIntent = ImHelper.INSTANCE.createChatIntent(notifier.context, true);
                            MessageNotifier.LOG.showNotification(contactIntent, contentText, contentTitle);
                            // Tapping the notification opens the chat intent built above.
                            final PendingIntent contactPendingIntent = PendingIntent.getActivity(notifier.context, 0, contactIntent, 67108864);
                            // This runs before the builder reads ChannelManager.imChannelId.
                            ChannelManager.INSTANCE.updateImChannel(notifier.context);
                            final NotificationBuilder builder = new NotificationBuilder(notifier.context, ChannelManager.imChannelId);
                            final Notification notification = builder.notification;
                            // Time-stamps the notification with the newest request's date, read
                            // from column 1.
                            notification.when = when;
                            builder.notification.icon = R.drawable.notify_icon_chat;
                            builder.notification.tickerText = NotificationBuilder.truncateText(tickerText);
                            builder.setContentText(contentText);
                            builder.number = count;
                            builder.setFlag(8, !alertUser);
                            builder.setContentTitle(contentTitle);
                            final Context context = notifier.context;
                            // Dismissing the notification starts AppService with this action as
                            // its delete intent.
                            final Intent contactDeletedIntent = new Intent(notifier.context, AppService.class);
                            contactDeletedIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.ACK_ROSTER_REQUESTS");
                            final PendingIntent deletePendingIntent = PendingIntent.getService(context, 0, contactDeletedIntent, 67108864);
                            Intrinsics.checkNotNullExpressionValue(deletePendingIntent, "getService(\n            \u2026.FLAG_IMMUTABLE\n        )");
                            builder.notification.deleteIntent = deletePendingIntent;
                            builder.contentIntent = contactPendingIntent;
                            final Notification contactNotification = builder.build();
                            Intrinsics.checkNotNullExpressionValue(contactNotification, "Builder(\n               \u2026                 .build()");
                            // Alert settings are applied to the built notification before it is
                            // posted.
                            notifier.applyAlertSettings(contactNotification);
                            MessageNotifier.LOG.info("Set notification: 201");
                            notifier.notificationManager.notify(201, contactNotification);
                        }
                    }
                    catch (Throwable e) {
                        try {
                            throw e;
                        }
                        finally {
                            CloseableKt.closeFinally(cursor2, e);
                        }
                    }
                    CloseableKt.closeFinally(cursor2, null);
                }
                // Reached after either branch completes. If a query or update throws, the
                // exception leaves run before this point and updatePending is not reset.
                // maybeUpdateNotification is called after the lock on channelState is released.
                synchronized (channelState) {
                    channelState.updatePending = false;
                }
                channelState.maybeUpdateNotification();
                return;
            }
            case 0: {
                final ObjectRef result = (ObjectRef)this.subject;
                final ChatOwner chatOwner = (ChatOwner)this.owner;
                final boolean alertUser = this.alert;
                Intrinsics.checkNotNullParameter(result, "$result");
                Intrinsics.checkNotNullParameter(chatOwner, "this$0");
                // Compared by reference with the unreachable-server code; only that code triggers
                // onToggle, and every result still reaches the callbacks below.
                if (result.element == ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER) {
                    ChatOwner.LOG.info("Failed to contact chat server");
                    chatOwner.listener.onToggle(alertUser);
                }
                // Clearing connecting, copying and clearing the queue all happen under one lock. A
                // callback queued while the results are delivered lands in the emptied list, not
                // in this snapshot. The callbacks run while the lock is held, and an empty queue
                // delivers nothing.
                synchronized (chatOwner.pendingCallbacks) {
                    chatOwner.connecting = false;
                    final Iterable callbacks = CollectionsKt.toList(chatOwner.pendingCallbacks);
                    chatOwner.pendingCallbacks.clear();
                    for (final Object element : callbacks) {
                        final ImConnectionManager.ResultCallback callback = (ImConnectionManager.ResultCallback)element;
                        callback.onResult((ImErrorCode)result.element);
                    }
                }
                return;
            }
        }
    }
}
