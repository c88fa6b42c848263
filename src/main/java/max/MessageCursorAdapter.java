/*
 * Binds rows of a message cursor to views built in code. bindView reads the _id, type, read and
 * date columns and picks each row's behaviour by type: 2 fax, 4 videomail, 1 report, anything else
 * voicemail. Voicemail playback shares two pieces of state, mediaHolder.player and
 * playingMessageId: togglePlayback fills them and releaseAudio clears them, while
 * PlaybackCallbacks feed progress back through bindVoicemailRow. A fax goes through startDownload
 * and then openFax, and a DownloadProgressListener reopens it once its download ends. The list
 * must set voicemailService first; without it, playback shows a failure and startDownload throws.
 */
package max;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cysadex.analytics.Analytics;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.vm.frontend.DeliveryReportActivity;
import com.cysadex.vm.frontend.MessageListFragment;
import com.cysadex.vm.frontend.PDFLauncherActivity;
import com.cysadex.vm.frontend.VideoViewerActivity;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.core.scope.Scope;

/**
 * The rows of a voicemail list: each message shows its sender and time, a play button (a fax is
 * downloaded and opened in the PDF viewer, a videomail opens the video viewer, a report its
 * delivery report) and a "more" menu; a click on the row expands it to the playback
 * bar, the speaker toggle and the sender's call, SMS, chat and meeting buttons. One row at a time
 * is expanded and one message at a time plays.
 */
public class MessageCursorAdapter extends CursorAdapter {
    public static final AppLog2 LOG = new AppLog2(MessageCursorAdapter.class);
    /**
     * The same logger instance as LOG, under a second name.
     */
    public static final AppLog2 log = LOG;

    /** Seek bars run on this scale. */
    private static final int SEEK_MAX = 1000000;

    /**
     * The list fragment's activity; requireActivity in the constructor throws if the fragment is
     * not attached.
     */
    public final FragmentActivity context;
    /** The list that owns the rows: deletes, read marks and expansion tracking go through it. */
    public final MessageListFragment messageActions;
    /** True for the trash list (folder 2), false for the inbox (folder 1). */
    public final boolean showDeleted;
    /** Set by the list while the service is bound. */
    public DownloadManager voicemailService;
    /** Set by the list while the service is bound; the meeting button invites through it. */
    public MeetingUiHelper meetingFeature;
    /**
     * In this class it only shows the playback failure message.
     */
    public final ActionDispatcher toaster;
    public final ContactsHelper contactsHelper;
    public final CallHelper resourceProvider;
    public final SmsSender smsCapability;
    /**
     * Resolved from the root scope on first access and then reused, with that first resolution
     * synchronized.
     */
    public final Lazy<ChatHelper> contactLookupLazy;
    public final Lazy<ContactNameLookup> analyticsLazy;
    /** The video download of a pending "forward as email", cancelled when another one starts. */
    public DownloadJob pendingForwardJob;
    /** The row whose playback or speaker control was last used. */
    public Tag currentTag;
    /**
     * Set by bindView to the tag of the row bound at expandedPosition.
     */
    public Tag expandedTag;
    /**
     * Position of the expanded row; bindView expands only the row bound at this position, and null
     * expands none.
     */
    public Integer expandedPosition;

    /**
     * Download callbacks post here, so view changes run on the main thread; the same handler also
     * goes to each VoicemailPlayer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioManager audioManager;
    /**
     * One listener instance, so that abandonAudioFocus in releaseAudio matches the
     * requestAudioFocus calls made in startPlayer.
     */
    private final AudioFocusListener audioFocusListener = new AudioFocusListener(this);
    /** The player of the message that plays now, with the id of that message. */
    private final MediaHolder mediaHolder = new MediaHolder();
    /**
     * -1 while nothing plays; it is compared against each row's message id to tell which row owns
     * the player.
     */
    private long playingMessageId = -1L;

    public MessageCursorAdapter(MessageListFragment messageActions, boolean showDeleted) {
        // Starts with no cursor and flags 0; rows appear once the list hands the adapter a cursor.
        super(messageActions.requireActivity(), null, 0);
        this.context = messageActions.requireActivity();
        this.messageActions = messageActions;
        this.showDeleted = showDeleted;
        this.toaster = new ActionDispatcher(context);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Every dependency comes from the Koin root scope.
        Scope scope = messageActions.getKoin().getScopeRegistry().getRootScope();
        this.contactsHelper = (ContactsHelper) scope.get(Reflection.getOrCreateKotlinClass(ContactsHelper.class), null, null);
        // CallHelper and SmsSender are resolved with the activity as their parameter.
        this.resourceProvider = (CallHelper) scope.get(Reflection.getOrCreateKotlinClass(CallHelper.class), null,
            () -> ParametersHolderKt.parametersOf(context));
        this.smsCapability = (SmsSender) scope.get(Reflection.getOrCreateKotlinClass(SmsSender.class), null,
            () -> ParametersHolderKt.parametersOf(context));
        this.contactLookupLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> (ChatHelper) scope.get(Reflection.getOrCreateKotlinClass(ChatHelper.class), null, null));
        this.analyticsLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> (ContactNameLookup) scope.get(Reflection.getOrCreateKotlinClass(ContactNameLookup.class), null, null));
    }

    /** The views of one row, kept as the row's tag. */
    public final class Tag {
        /**
         * Reassigned on every bind because rows are recycled; bindVoicemailRow compares both
         * before touching the row.
         */
        public int position;
        public long messageId;
        public final TextView nameView;
        public final TextView timeView;
        public final ImageView playButton;
        public final ProgressBar downloadProgress;
        public final View moreButton;
        public final LinearLayout expandedPanel;
        public final SeekBar seekBar;
        public final TextView elapsedView;
        public final ImageView speakerButton;
        public final ImageView callButton;
        public final ImageView smsButton;
        public final ImageView chatButton;
        public final ImageView meetingButton;

        /**
         * Builds a header (play button, hidden spinner, name and time, more button) above a hidden
         * panel holding playback and contact buttons.
         */
        Tag(LinearLayout row) {
            Context c = row.getContext();
            LinearLayout header = new LinearLayout(c);
            header.setOrientation(LinearLayout.HORIZONTAL);
            playButton = new ImageView(c);
            downloadProgress = new ProgressBar(c);
            downloadProgress.setVisibility(View.GONE);
            LinearLayout texts = new LinearLayout(c);
            texts.setOrientation(LinearLayout.VERTICAL);
            nameView = new TextView(c);
            timeView = new TextView(c);
            texts.addView(nameView);
            texts.addView(timeView);
            ImageView more = new ImageView(c);
            more.setImageResource(android.R.drawable.ic_menu_more);
            moreButton = more;
            header.addView(playButton);
            header.addView(downloadProgress);
            // Width 0 with weight 1 lets the texts take whatever width the buttons leave.
            header.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            header.addView(moreButton);
            row.addView(header);

            expandedPanel = new LinearLayout(c);
            expandedPanel.setOrientation(LinearLayout.VERTICAL);
            expandedPanel.setVisibility(View.GONE);
            LinearLayout playback = new LinearLayout(c);
            playback.setOrientation(LinearLayout.HORIZONTAL);
            seekBar = new SeekBar(c);
            // A playback fraction of 0.25 maps to progress 250000 on this bar.
            seekBar.setMax(SEEK_MAX);
            elapsedView = new TextView(c);
            speakerButton = new ImageView(c);
            speakerButton.setImageResource(R.drawable.audio_route_speaker);
            speakerButton.setContentDescription(c.getString(R.string.voicemail_audio_output_button_speaker_contdesc));
            playback.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            playback.addView(elapsedView);
            playback.addView(speakerButton);
            expandedPanel.addView(playback);
            LinearLayout contactButtons = new LinearLayout(c);
            contactButtons.setOrientation(LinearLayout.HORIZONTAL);
            callButton = new ImageView(c);
            callButton.setImageResource(R.drawable.call_answer);
            smsButton = new ImageView(c);
            smsButton.setImageResource(R.drawable.message_sms);
            chatButton = new ImageView(c);
            chatButton.setImageResource(R.drawable.message_chat);
            meetingButton = new ImageView(c);
            meetingButton.setImageResource(R.drawable.meeting_logo);
            contactButtons.addView(callButton);
            contactButtons.addView(smsButton);
            contactButtons.addView(chatButton);
            contactButtons.addView(meetingButton);
            expandedPanel.addView(contactButtons);
            row.addView(expandedPanel);
        }

        /**
         * Visibility only; bindView decides which row is expanded.
         */
        public void expand() {
            expandedPanel.setVisibility(View.VISIBLE);
        }

        public void collapse() {
            expandedPanel.setVisibility(View.GONE);
        }
    }

    /** Shows a fax's download: the spinner while it runs, the icon again when it ends. */
    public final class DownloadProgressListener implements DownloadCallback {
        public final ProgressBar progressBar;
        public final ImageView iconView;
        public final StreamCacheEntry entry;
        public final long messageId;
        /**
         * Only carried back into openFax, which passes it on if it has to wait again.
         */
        public final boolean option;

        public DownloadProgressListener(ProgressBar progressBar, ImageView iconView, StreamCacheEntry entry, long messageId, boolean option) {
            this.progressBar = progressBar;
            this.iconView = iconView;
            this.entry = entry;
            this.messageId = messageId;
            this.option = option;
        }

        @Override
        public boolean onProgress(long bytesDownloaded, long totalSize) {
            return false;
        }

        @Override
        public void onStarted() {
            // The start is handled on the main thread.
            handler.post(new ActionRunnable2(this));
        }

        @Override
        public void onDownloadComplete() {
            // Restores the icon, then opens the fax with fromDownload true: if the file is still
            // missing, nothing happens, instead of a new listener being registered in a loop.
            handler.post(() -> {
                showIcon(progressBar, iconView);
                openFax(entry, progressBar, iconView, messageId, true, option);
            });
        }

        @Override
        public void onDownloadFailed() {
            // A failed download restores the icon and shows the failure message.
            handler.post(() -> {
                showIcon(progressBar, iconView);
                toaster.show(R.string.details_playback_failed);
            });
        }
    }

    /** Turns a cached attachment file into the URI that a share intent carries. */
    public static final class AttachmentUriBuilder {
        public Uri toUri(File file) {
            return Uri.fromFile(file);
        }
    }

    public AttachmentUriBuilder getAttachmentUriBuilder() {
        return new AttachmentUriBuilder();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The Tag is built once per row view and kept as its tag, and bindView reuses it for every
        // message the row shows.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setTag(new Tag(row));
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Tag tag = (Tag) view.getTag();
        // getColumnIndexOrThrow throws if the cursor lacks the column, so _id, type, read and date
        // are required.
        long messageId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        // Only 1 counts as read; any other value shows the row as unread.
        boolean read = cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1;
        long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        tag.position = cursor.getPosition();
        tag.messageId = messageId;

        ContactDisplayInfo contactInfo = contactInfoOf(cursor);
        tag.nameView.setText(contactInfo.getName());
        // Unread messages show the name in bold.
        tag.nameView.setTypeface(null, read ? android.graphics.Typeface.NORMAL : android.graphics.Typeface.BOLD);
        // shortTime goes to the more menu and the forward subject, and fullTime becomes the more
        // button's content description.
        String shortTime = DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        String fullTime = DateUtils.formatDateTime(context, date,
            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
        // Relative text such as "5 minutes ago", measured from now.
        tag.timeView.setText(DateUtils.getRelativeTimeSpanString(date));

        // Expansion follows the position, as rows are recycled.
        if (expandedPosition != null && expandedPosition == tag.position) {
            // The expanded row's tag is remembered so the list can collapse it later.
            tag.expand();
            expandedTag = tag;
        } else {
            tag.collapse();
        }
        view.setOnClickListener(new ContactClickListener(this, messageId));
        // The row takes the clicks, so its long press opens the list's context menu itself.
        view.setOnLongClickListener(v -> messageActions.getListView().showContextMenuForChild(v));

        // Type codes used below: 2 fax, 4 videomail, 1 report, anything else voicemail.
        boolean isFax = type == 2;
        // A recycled row may still show a spinner from an earlier fax, so the icon is reset first.
        tag.downloadProgress.setVisibility(View.GONE);
        tag.playButton.setVisibility(View.VISIBLE);
        if (isFax) {
            tag.playButton.setImageResource(R.drawable.play_button);
            tag.playButton.setOnClickListener(new TagClickListener(this, messageId, tag, true));
        } else if (type == 4) {
            // A videomail plays in the video viewer, a delivery or read report opens its report.
            tag.playButton.setImageResource(R.drawable.play_button);
            // Folder 2 is the trash and 1 the inbox, matching showDeleted.
            tag.playButton.setOnClickListener(v -> context.startActivity(new Intent(context, VideoViewerActivity.class)
                .putExtra("Folder", showDeleted ? 2 : 1).putExtra("MessageId", messageId)));
        } else if (type == 1) {
            tag.playButton.setImageResource(R.drawable.play_button);
            tag.playButton.setOnClickListener(v -> context.startActivity(new Intent(context, DeliveryReportActivity.class)
                .putExtra("MessageId", messageId).putExtra("IsTrash", showDeleted)));
        } else {
            // Shows the pause icon only when this row's message owns the player and the player
            // reports that it is playing.
            boolean playing = messageId == playingMessageId && mediaHolder.player != null && mediaHolder.player.playing;
            showPlayState(tag, playing);
            tag.playButton.setOnClickListener(v -> togglePlayback(tag, messageId));
            // Each bind replaces the previous listener, so the captured messageId is always the
            // row's current message.
            tag.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser filters out the setProgress calls from bindVoicemailRow; only a
                    // user drag seeks, e.g. progress 500000 gives seekToPercent(0.5).
                    if (fromUser && messageId == playingMessageId && mediaHolder.player != null) {
                        mediaHolder.player.seekToPercent(progress / (float) SEEK_MAX);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // A recycled row that showed another message's progress is set back to 0 and 00:00;
            // the playing row is updated by bindVoicemailRow.
            if (messageId != playingMessageId) {
                tag.seekBar.setProgress(0);
                tag.elapsedView.setText(DateUtils.formatElapsedTime(0));
            }
            // Reflects the device-wide speakerphone state, which is the same for every row.
            tag.speakerButton.setSelected(audioManager.isSpeakerphoneOn());
            tag.speakerButton.setOnClickListener(new ImageTagClickListener(this, tag, messageId, 0));
        }

        // The last argument selects the action on each button: 2 call, 3 SMS, 1 chat, 0 meeting.
        tag.callButton.setOnClickListener(new ContactButtonClickListener(contactInfo, this, 2));
        tag.smsButton.setOnClickListener(new ContactButtonClickListener(contactInfo, this, 3));
        // The chat button shows only when the contact has a chat address.
        tag.chatButton.setVisibility(contactInfo.getChatAddress() != null ? View.VISIBLE : View.GONE);
        tag.chatButton.setOnClickListener(new ContactButtonClickListener(contactInfo, this, 1));
        // The meeting button also needs meetingFeature, which the list sets only while bound.
        tag.meetingButton.setVisibility(meetingFeature != null && contactInfo.getChatAddress() != null ? View.VISIBLE : View.GONE);
        tag.meetingButton.setOnClickListener(new ContactButtonClickListener(contactInfo, this, 0));

        // Built on every bind and handed to the more menu, which passes it on for event tracking
        // such as forwardMessage's.
        Analytics analytics = new Analytics();
        analytics.put("Type", isFax ? "Fax" : type == 4 ? "Videomail" : "Voicemail");
        analytics.put("DeletedStatus", showDeleted ? "Deleted" : "Normal");
        analytics.put("ReadStatus", read ? "Read" : "Unread");
        // Only a videomail can be forwarded as an email attachment; replies need a number.
        boolean canForward = type == 4;
        boolean canReply = contactInfo.getNumber() != null;
        // A fax has no MessageBody here, and the body is also null while no service is bound.
        MessageBody body = isFax ? null : bodyOf(messageId);
        // Null while no service is bound.
        String messageUri = voicemailService == null ? null
            : String.valueOf(voicemailService.getMessageUrl(showDeleted ? 2 : 1, messageId));
        tag.moreButton.setOnClickListener(new VoicemailMoreClickListener(this, tag, contactInfo, canForward, canReply,
            contactInfo.getHaveContact(), messageId, view, body, messageUri, shortTime, analytics));
        // Screen readers announce the message's full date and time on the more button.
        tag.moreButton.setContentDescription(fullTime);
    }

    /** The loader wraps the rows in a MappedCursor holding each row's contact and cached body. */
    public ContactDisplayInfo contactInfoOf(Cursor cursor) {
        // With a MappedCursor, the current value must be a Pair whose first element is a
        // ContactDisplayInfo; any other shape falls back to the columns.
        if (cursor instanceof MappedCursor) {
            Object value = ((MappedCursor<?>) cursor).getCurrentValue();
            if (value instanceof Pair && ((Pair<?, ?>) value).getFirst() instanceof ContactDisplayInfo) {
                return (ContactDisplayInfo) ((Pair<?, ?>) value).getFirst();
            }
        }
        // display_number is required, while cp_contact_name is optional because getColumnIndex
        // returns -1 when it is absent.
        String number = cursor.getString(cursor.getColumnIndexOrThrow("display_number"));
        int nameColumn = cursor.getColumnIndex("cp_contact_name");
        String name = nameColumn >= 0 ? cursor.getString(nameColumn) : null;
        // An empty name counts as no name. For example, name "" with number "5550100" shows
        // "5550100" and passes true as the fourth argument; with both missing, the unknown-contact
        // text shows.
        boolean named = name != null && !name.isEmpty();
        return new ContactDisplayInfo(named ? name : (number != null ? number : context.getString(R.string.unknown_contact)), number, null, !named, null, null, false, null, null);
    }

    private MessageBody bodyOf(long messageId) {
        // Without a service there is no body, and callers treat that as a failure.
        if (voicemailService == null) {
            return null;
        }
        // A runtime failure is logged and returns null, so togglePlayback shows the failure
        // message instead of crashing the list.
        try {
            return voicemailService.getMessageBody(messageId);
        } catch (RuntimeException e) {
            LOG.error("No body for message " + messageId, e);
            return null;
        }
    }

    private void showPlayState(Tag tag, boolean playing) {
        tag.playButton.setImageResource(playing ? R.drawable.pause_button : R.drawable.play_button);
        tag.playButton.setContentDescription(context.getString(playing
            ? R.string.voicemail_pause_original_voicemail_contdesc : R.string.voicemail_play_original_voicemail_contdesc));
    }

    /**
     * The spinner hides and the icon returns, whichever way the download ended.
     */
    private static void showIcon(ProgressBar progress, ImageView icon) {
        progress.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
    }

    /** Plays the row's message, pausing it when it already plays; another message stops first. */
    private void togglePlayback(Tag tag, long messageId) {
        VoicemailPlayer player = mediaHolder.player;
        // Same message with a live player: pause or resume it without building a new player.
        if (player != null && messageId == playingMessageId) {
            currentTag = tag;
            if (player.playing) {
                LOG.logUserAction("Clicked 'Pause' (ID=" + messageId + ", pos=" + tag.position + ")");
                player.pause();
                showPlayState(tag, false);
            } else {
                LOG.logUserAction("Clicked 'Play' (ID=" + messageId + ", pos=" + tag.position + ")");
                startPlayer(player, tag);
            }
            return;
        }
        // A different message, or none playing: the old player is released first, so only one
        // message plays.
        releaseAudio();
        currentTag = tag;
        MessageBody body = bodyOf(messageId);
        // Nothing is left playing here, since releaseAudio already ran.
        if (body == null || voicemailService == null) {
            toaster.show(R.string.details_playback_failed);
            return;
        }
        LOG.logUserAction("Clicked 'Play' (ID=" + messageId + ", pos=" + tag.position + ")");
        String url = String.valueOf(voicemailService.getMessageUrl(showDeleted ? 2 : 1, messageId));
        // The callbacks keep the holder rather than the player, so they always read whichever
        // player is current.
        PlaybackCallbacks callbacks = new PlaybackCallbacks(this, tag, url, mediaHolder, tag.position, body, messageId);
        mediaHolder.player = new VoicemailPlayer(body, voicemailService, callbacks, handler);
        // Set before playback starts, so binds that happen meanwhile already see this row as the
        // playing one.
        playingMessageId = messageId;
        // Matched by setPlaying(false) in releaseAudio.
        voicemailService.setPlaying(messageId, true);
        // Messages are marked read only in the inbox and only while the list's own service is
        // bound.
        if (messageActions.voicemailService != null && !showDeleted) {
            messageActions.voicemailService.markRead(messageActions.getMailboxType(), messageId, true);
        }
        startPlayer(mediaHolder.player, tag);
    }

    private void startPlayer(VoicemailPlayer player, Tag tag) {
        // Focus is requested on each start and resume, transiently on the voice-call stream.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        player.play();
        showPlayState(tag, true);
    }

    /**
     * Shows the player's progress in its row, if that row still shows the message (rows are
     * recycled while the list scrolls).
     */
    public void bindVoicemailRow(Tag tag, String url, VoicemailPlayer player, int rowPosition, MessageBody body,
                                 long messageId, PlaybackSource callbacks) {
        // Stale rows are skipped. For example, if position 3 is recycled to show message 42 while
        // the player belongs to message 17, messageId differs and nothing is drawn.
        if (player == null || tag.messageId != messageId || tag.position != rowPosition) {
            return;
        }
        // Reattaches the callbacks, so later progress reaches this row.
        player.listener = callbacks;
        // A fraction of 0.4 gives progress 400000.
        tag.seekBar.setProgress((int) (player.getPercent() * SEEK_MAX));
        // 75 seconds shows as "01:15".
        tag.elapsedView.setText(DateUtils.formatElapsedTime((long) player.getPositionSeconds()));
        showPlayState(tag, player.playing);
    }

    /** Shows the play (not pause) button on the row that played. */
    public void showPauseButtons() {
        if (currentTag != null) {
            showPlayState(currentTag, false);
        }
    }

    /** Stops and releases the player and gives up the audio focus. */
    public void releaseAudio() {
        // The holder is cleared before release, so callbacks that read it from now on find no
        // player.
        VoicemailPlayer player = mediaHolder.player;
        mediaHolder.player = null;
        if (player != null) {
            player.release();
            if (voicemailService != null) {
                // This must run before playingMessageId is reset below, or the service would be
                // told about -1.
                voicemailService.setPlaying(playingMessageId, false);
            }
        }
        playingMessageId = -1L;
        // Abandoned even when nothing played, which has no effect beyond the call.
        audioManager.abandonAudioFocus(audioFocusListener);
        if (currentTag != null) {
            showPlayState(currentTag, false);
        }
    }

    /** Switches the audio between the earpiece and the speaker. */
    public void toggleSpeaker(ImageView button, long messageId) {
        // Flips the device-wide speakerphone state, not a per-row setting.
        boolean speakerOn = !audioManager.isSpeakerphoneOn();
        LOG.logUserAction("Clicked 'Speaker' " + (speakerOn ? "on" : "off") + " (ID=" + messageId + ")");
        audioManager.setSpeakerphoneOn(speakerOn);
        if (button != null) {
            button.setSelected(speakerOn);
        }
    }

    /**
     * Starts the download of a fax's body (the attachment too when option is set) and returns its
     * cache entry; the spinner replaces the icon meanwhile.
     */
    public StreamCacheEntry startDownload(long messageId, ProgressBar progress, ImageView icon, boolean option) {
        LOG.logUserAction("Clicked to open fax (ID=" + messageId + ")");
        if (voicemailService == null) {
            throw new IllegalStateException("No message service");
        }
        // An entry that is already downloaded leaves the views untouched; the caller then opens
        // it.
        StreamCacheEntry entry = voicemailService.getFax(messageId);
        if (!entry.downloaded) {
            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
            }
            // INVISIBLE keeps the icon's space, so the row does not shift while the spinner shows.
            icon.setVisibility(View.INVISIBLE);
            voicemailService.requestPriorityDownload(messageId, option);
        }
        return entry;
    }

    /**
     * Opens a downloaded fax in a PDF viewer (PDFLauncherActivity); one still downloading is opened when its download
     * completes, unless this call comes from that completion.
     */
    public void openFax(StreamCacheEntry entry, ProgressBar progress, ImageView icon, long messageId,
                        boolean fromDownload, boolean option) {
        // Needs both the downloaded flag and a file still on disk; otherwise it waits or does
        // nothing.
        if (entry.downloaded && entry.file != null && entry.file.exists()) {
            showIcon(progress, icon);
            Intent intent = new Intent(context, PDFLauncherActivity.class);
            // The viewer receives the file URI as a string in the FilePath extra.
            intent.putExtra("FilePath", getAttachmentUriBuilder().toUri(entry.file).toString());
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LOG.error("No viewer for fax " + messageId, e);
                toaster.show(R.string.details_playback_failed);
            }
        } else if (!fromDownload) {
            // Under the entry's lock, which its download's end also takes: a download that ended
            // since the check above opens the fax now instead of finding no callback
            synchronized (entry) {
                // Checked again under the lock, because the download may have ended since the
                // first check.
                if (!entry.downloaded) {
                    entry.setDownloadCallback(new DownloadProgressListener(progress, icon, entry, messageId, option));
                    return;
                }
            }
            // Recursing with fromDownload true opens the fax at most once and never registers a
            // second listener.
            openFax(entry, progress, icon, messageId, true, option);
        }
    }

    /**
     * Forwards a message by email: the share chooser gets the attachment (when there is one) and
     * a subject naming the sender and the time.
     */
    public void forwardMessage(MessageBody message, Uri attachment, String fullTime, String shortTime,
                               String targetName, Analytics analytics) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // video/mp4 when an attachment goes along, plain text otherwise.
        intent.setType(attachment != null ? "video/mp4" : "text/plain");
        // For example, targetName "5550100" and shortTime "10:30 AM" give the subject "5550100
        // 10:30 AM".
        intent.putExtra(Intent.EXTRA_SUBJECT, targetName + " " + shortTime);
        intent.putExtra(Intent.EXTRA_TEXT, targetName + ", " + fullTime);
        if (attachment != null) {
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
            // Lets the app the user picks read the attachment URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The tracker is resolved from the root scope on each forward.
        AnalyticsTracker tracker = (AnalyticsTracker) messageActions.getKoin().getScopeRegistry().getRootScope()
            .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
        tracker.trackEventWithAnalytics("VM forwarded", analytics);
        // The chooser always shows, even if only one app can handle the send.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.details_popup_menu_send_to)));
    }
}
