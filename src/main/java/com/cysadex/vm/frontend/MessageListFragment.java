/*
 * The lifecycle runs in a fixed order: onCreate makes the toast helper, progress dialog and
 * dialer; onViewCreated creates the cursor adapter; onStart binds AppService and registers the
 * messages-changed receiver; and the loader with id 0 is first started only once the service
 * connects. Loaded cursors go into the adapter, and onStop undoes onStart, releasing the adapter's
 * audio and clearing the service references the adapter shares with this fragment. Context menus
 * are filled by the subclass, largely through the maybeAdd helpers here, and onContextItemSelected
 * acts on the chosen id for the pressed row.
 */
package com.cysadex.vm.frontend;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;
import max.ActionDispatcher;
import max.AnalyticsTracker;
import max.AppLog2;
import max.BooleanCallback;
import max.CallHelper;
import max.ContactDisplayInfo;
import max.CosSettings;
import max.DownloadManager;
import max.MessageColumns;
import max.MeetingUiHelper;
import max.MessageCursorAdapter;
import max.MessageCursorLoader;
import max.MessagesChangedReceiver;
import com.cysadex.common.PhoneNumberFormatter;
import max.PleaseWaitDialogFragment;
import max.RemoteServiceInterface2;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.parameter.ParametersHolderKt;

/**
 * The list of one mailbox folder's messages. It binds AppService for the voicemail service, loads
 * the folder's cursor through MessageCursorLoader, and hands the rows' context menus and actions
 * to the subclass for its folder. The folder's messages-changed broadcasts (a local change or a
 * finished sync) load the list again.
 */
public abstract class MessageListFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, ServiceConnection, KoinComponent, BooleanCallback {
    public static final AppLog2 logger = new AppLog2(MessageListFragment.class);
    /** Context menu ids; the subclasses use 1 delete, 7 mark read, 9 mark unread, 10 restore. */
    public static final int MENU_DELETE = 1;
    /**
     * Ids 2 to 5 are added only by the maybeAdd helpers below, and each of them only for a row
     * that has a dial number.
     */
    public static final int MENU_CALL_BACK = 2;
    public static final int MENU_REPLY = 3;
    public static final int MENU_ADD_CONTACT = 4;
    public static final int MENU_INVITE_TO_MEETING = 5;
    public static final int MENU_MARK_READ = 7;
    public static final int MENU_MARK_UNREAD = 9;
    public static final int MENU_RESTORE = 10;

    /** Told the number of messages each time the list loads. */
    public interface CountListener {
        void onCountChanged(int count);
    }

    /**
     * Both lazies resolve from Koin's root scope on their first getValue, under a lock so that
     * concurrent first reads get one instance; trackMessageExpands reads analytics.
     */
    public final Lazy analytics = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null));
    public final Lazy commonServices = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null));
    /** Set while the service is bound. */
    public DownloadManager voicemailService;
    public CallHelper dialer;
    /**
     * Created in onViewCreated and read without a null check by the loader callbacks, getNumberAt
     * and the context menu handling.
     */
    public MessageCursorAdapter cursorAdapter;
    /**
     * May stay null; the loader's count callback checks it before passing the count on.
     */
    public CountListener countListener;
    /** Shows the list's toasts; set in onCreate. */
    public ActionDispatcher dialogHelper;
    /** Shown while the chat button of a row looks up the contact's chat address. */
    public PleaseWaitDialogFragment progressDialog;
    /** Set when a chat address was generated while the list was away: the next resume dismisses the progress. */
    public boolean pendingDismiss;
    public String pendingNumber;
    public String pendingName;
    /**
     * Set true once onViewCreated has created the adapter; updateInitVmContainer reads it.
     */
    public boolean viewCreated;
    /**
     * Holds bindService's result so that onStop unbinds only a binding that was actually made;
     * unbinding a connection that was never bound throws IllegalArgumentException.
     */
    private boolean bound;
    private MessagesChangedReceiver messagesChangedReceiver;

    public abstract Cursor getMessageCursor();

    /** The folder shown: 1 the inbox, 2 the trash. */
    public abstract int getMailboxType();

    /** Reads the mailbox row; true asks for a background sync. */
    public abstract boolean updateFromValues(ContentValues values);

    /**
     * Called for MENU_DELETE with the row id taken from the context menu info.
     */
    public abstract void deleteMessage(long messageId);

    /**
     * Called from onCreateContextMenu with async false; the subclass adds its own ids and can use
     * the maybeAdd helpers.
     */
    public abstract void addContextMenuItems(ContextMenu menu, AdapterView.AdapterContextMenuInfo menuInfo, boolean async);

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final Activity getHostActivity() {
        // requireActivity throws IllegalStateException while the fragment is not attached to an
        // activity.
        return requireActivity();
    }

    /** Deleted messages go to the trash only when the CoS allows one. */
    public final boolean getTrashAllowed() {
        // Looked up in the root scope on each call rather than kept in a field.
        CosSettings cos = (CosSettings) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null);
        return cos.getCosSettingsState().cos.isTrashAllowed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into the options menu callbacks.
        setHasOptionsMenu(true);
        dialogHelper = new ActionDispatcher(requireContext());
        progressDialog = new PleaseWaitDialogFragment();
        // The parameters lambda hands the current activity to the CallHelper definition when Koin
        // resolves it.
        dialer = (CallHelper) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(CallHelper.class), null,
                () -> ParametersHolderKt.parametersOf(requireActivity()));
    }

    /** The list sits in a SwipeRefreshLayout above the trash's empty bar. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        // ListFragment's own view holds the list, its progress and its empty text; it becomes the
        // only child of the SwipeRefreshLayout, which takes a single child as the content it
        // refreshes.
        View list = super.onCreateView(inflater, container, savedInstanceState);
        SwipeRefreshLayout swipeRefresh = new SwipeRefreshLayout(context);
        swipeRefresh.setId(R.id.swipeRefresh);
        swipeRefresh.addView(list);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 makes the refresh layout fill whatever height the trash bar
        // leaves below it.
        root.addView(swipeRefresh, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        FrameLayout trashEmpty = new FrameLayout(context);
        trashEmpty.setId(R.id.trashEmpty);
        // Starts hidden; updateInitVmContainer sets its visibility after each load.
        trashEmpty.setVisibility(View.GONE);
        TextView emptyButton = new TextView(context);
        emptyButton.setId(R.id.emptyButton);
        emptyButton.setText(R.string.menu_delete_perm);
        trashEmpty.addView(emptyButton);
        root.addView(trashEmpty);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The voicemail rows: playback, downloads, the more menu and the sender's buttons.
        cursorAdapter = new MessageCursorAdapter(this, getMailboxType() == 2);
        setListAdapter(cursorAdapter);
        viewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so that a later resume does not run this again, and the
        // isAdded check dismisses the progress dialog only while it is actually shown.
        if (pendingDismiss) {
            pendingDismiss = false;
            logger.info("Chat address generated for contact " + pendingName + " - dismiss progress");
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.dismiss();
            }
        }
    }

    /** Counts a user expanding a message row. */
    public void trackMessageExpands(long messageId) {
        logger.info("Message expanded: " + messageId);
        ((AnalyticsTracker) analytics.getValue()).trackEvent("VM message expanded");
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = requireActivity();
        // BIND_AUTO_CREATE starts AppService if it is not running; bindService returns false when
        // no binding was made, and onServiceConnected then never comes.
        bound = activity.bindService(new Intent(activity, AppService.class), this, Context.BIND_AUTO_CREATE);
        // The receiver gets this fragment as its BooleanCallback, so its broadcasts arrive in
        // setEnabled2; true selects the trash folder (type 2).
        messagesChangedReceiver = new MessagesChangedReceiver(this, getMailboxType() == 2);
        messagesChangedReceiver.register();
    }

    @Override
    public void onStop() {
        // Unregistered first, so that no reload is asked for while the service is being let go
        // below.
        messagesChangedReceiver.unregister();
        if (bound) {
            requireActivity().unbindService(this);
            bound = false;
        }
        // Cleared here as well as in onServiceDisconnected, because unbinding by the client does
        // not call onServiceDisconnected.
        voicemailService = null;
        if (cursorAdapter != null) {
            // The adapter drops its audio, its service and its meeting helper, so rows cannot act
            // on a service this fragment no longer holds until the next connection sets them
            // again.
            cursorAdapter.releaseAudio();
            cursorAdapter.voicemailService = null;
            cursorAdapter.meetingFeature = null;
        }
        super.onStop();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        logger.info("Voicemail service connected");
        // The binder from AppService is cast to RemoteServiceInterface2; a binder of any other
        // kind would throw ClassCastException here.
        voicemailService = ((RemoteServiceInterface2) service).getDownloadManager();
        // The folder is refreshed as the list opens, synced when the mailbox row says it needs it
        voicemailService.refreshMailbox(getMailboxType(), updateFromValues(((RemoteServiceInterface2) service).getAccountService().getMailboxValues()));
        if (cursorAdapter != null) {
            cursorAdapter.voicemailService = voicemailService;
            // A new MeetingUiHelper is made on each connection, tied to the current activity and
            // to this binder.
            cursorAdapter.meetingFeature = new MeetingUiHelper(requireActivity(), (RemoteServiceInterface2) service);
        }
        // restartLoader drops any earlier load with id 0 and runs a fresh query; the isAdded check
        // keeps LoaderManager away from a fragment that is no longer attached.
        if (isAdded()) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        voicemailService = null;
    }

    /** The folder's messages changed: the list is loaded again while the service is bound. */
    @Override
    public void setEnabled2(boolean syncDone) {
        // While unbound no reload is made, since onServiceConnected reloads anyway when the
        // binding comes back; syncDone does not change what happens here.
        if (voicemailService != null && isAdded()) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader reports the unheard count, which the inbox passes on to its tab's badge
        return new MessageCursorLoader(requireContext(), this, count -> {
            if (countListener != null) {
                countListener.onCountChanged(count);
            }
        });
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Column indices are cached from the new cursor before the adapter gets it, so rows bound
        // after the swap can read by them; a null cursor skips the caching and empties the
        // adapter.
        if (data != null) {
            MessageColumns.INSTANCE.cacheColumnIndices(data);
        }
        cursorAdapter.swapCursor(data);
        updateInitVmContainer();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader's cursor is about to be closed, so the adapter lets go of it.
        cursorAdapter.swapCursor(null);
    }

    /** The trash's bar shows only in the trash, and once the view exists. */
    public final void updateInitVmContainer() {
        // getView is null before onCreateView and after onDestroyView, so a load finishing then
        // changes nothing here.
        View view = getView();
        if (view == null) {
            return;
        }
        View trashEmpty = view.findViewById(R.id.trashEmpty);
        trashEmpty.setVisibility(getMailboxType() == 2 && !viewCreated ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu info is cast to AdapterContextMenuInfo, the kind a list view supplies for its
        // rows; this path passes async as false.
        addContextMenuItems(menu, (AdapterView.AdapterContextMenuInfo) menuInfo, false);
    }

    /** The number the message came from, or null when it has none. */
    public final String getNumberAt(int position) {
        // getItem gives the row's cursor, and getColumnIndexOrThrow throws
        // IllegalArgumentException if the cursor has no dial_number column. An empty string counts
        // as no number: "" gives null, so none of the number-based items is added for that row.
        Cursor cursor = (Cursor) cursorAdapter.getItem(position);
        String number = cursor.getString(cursor.getColumnIndexOrThrow("dial_number"));
        return number == null || number.isEmpty() ? null : number;
    }

    public final void maybeAddCallBackMenuItem(ContextMenu menu, AdapterView.AdapterContextMenuInfo menuInfo, boolean async) {
        // Call back is offered only for a row with a number, so the MENU_CALL_BACK case finds a
        // number for that row.
        if (getNumberAt(menuInfo.position) != null) {
            menu.add(0, MENU_CALL_BACK, 0, getString(R.string.outgoing_call_option_callback));
        }
    }

    public final void maybeAddReplyMenuItem(ContextMenu menu, AdapterView.AdapterContextMenuInfo menuInfo, boolean async) {
        CosSettings cos = (CosSettings) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null);
        // Reply needs both a number and the CoS permission for integrated SMS.
        if (getNumberAt(menuInfo.position) != null && cos.isIntegratedSmsAllowed()) {
            menu.add(0, MENU_REPLY, 0, getString(R.string.menu_reply));
        }
    }

    public final void maybeAddContactMenuItem(ContextMenu menu, AdapterView.AdapterContextMenuInfo menuInfo, boolean async) {
        if (getNumberAt(menuInfo.position) != null) {
            menu.add(0, MENU_ADD_CONTACT, 0, getString(R.string.menu_add_contact));
        }
    }

    public final void maybeAddInviteToMeetingMenuItem(ContextMenu menu, AdapterView.AdapterContextMenuInfo menuInfo, boolean async) {
        CosSettings cos = (CosSettings) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null);
        // Invite needs both a number and the CoS permission for meetings; the chosen item then
        // invites by chat address rather than by number.
        if (getNumberAt(menuInfo.position) != null && cos.isMeetingAllowed()) {
            menu.add(0, MENU_INVITE_TO_MEETING, 0, getString(R.string.menu_invite_to_meeting));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Without menu info there is no row to act on, so false lets other handlers take the item.
        if (info == null) {
            return false;
        }
        // The list's row id for the adapter is used as the message id.
        long messageId = info.id;
        String number;
        switch (item.getItemId()) {
            case MENU_DELETE:
                deleteMessage(messageId);
                return true;
            case MENU_MARK_READ:
            case MENU_MARK_UNREAD:
                // Read and unread share one call, the boolean telling which; with no bound service
                // the item is consumed and nothing happens.
                if (voicemailService != null) {
                    voicemailService.markRead(getMailboxType(), messageId, item.getItemId() == MENU_MARK_READ);
                }
                return true;
            case MENU_RESTORE:
                if (voicemailService != null) {
                    voicemailService.undeleteMessage(messageId);
                }
                return true;
            case MENU_CALL_BACK:
                number = getNumberAt(info.position);
                dialer.placeCall(number, null, null, "Voicemail", true);
                return true;
            case MENU_REPLY:
                number = getNumberAt(info.position);
                // The number is appended to smsto: as it stands, without encoding, and the system
                // picks the SMS app for the intent.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
                return true;
            case MENU_ADD_CONTACT:
                number = getNumberAt(info.position);
                // Opens the contacts app's insert screen for a new raw contact with the number
                // filled in.
                startActivity(new Intent(ContactsContract.Intents.Insert.ACTION)
                        .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                        .putExtra(ContactsContract.Intents.Insert.PHONE, number));
                return true;
            case MENU_INVITE_TO_MEETING:
                // The contact comes from the row's cursor; the meeting helper is null while
                // unbound, and the item is then consumed without effect.
                ContactDisplayInfo contact = cursorAdapter.contactInfoOf((Cursor) cursorAdapter.getItem(info.position));
                if (cursorAdapter.meetingFeature != null) {
                    cursorAdapter.meetingFeature.addParticipantToMeeting(contact.getName(), contact.getChatAddress(), "Voicemail");
                }
                return true;
            default:
                // Ids not handled here fall to the base class, whose default reports the item as
                // unhandled.
                return super.onContextItemSelected(item);
        }
    }
}
