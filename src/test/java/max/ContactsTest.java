package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.cysadex.common.frontend.TextAndCheckboxView;
import com.cysadex.call.frontend.MakeCallActivity;
import com.cysadex.contacts.frontend.ContactDetailsActivity;
import com.cysadex.contacts.frontend.ContactEditActivity;
import com.cysadex.contacts.frontend.ContactsSettingsActivity;
import com.cysadex.contacts.groupcontacts.frontend.GroupContactEditActivity;
import com.cysadex.contacts.groupcontacts.frontend.GroupContactViewDetailsActivity;
import com.cysadex.im.IMProvider;
import com.cysadex.im.frontend.conversation.IMActivity;
import com.cysadex.im.frontend.conversation.IMFragment;
import com.cysadex.im.frontend.textsender.TextSender;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.main.frontend.BrandedBottomNavigation;
import com.cysadex.main.frontend.MainActivity;

import com.cysadex.contacts.model.remote.CPServerContact;
import com.cysadex.engine.ServerEntity;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * Contacts: a contact added as the contact edit screen adds it (ContactEditUtils from Koin, the
 * bound service's AsyncBooleanAction as callback) is found by its number, as the call screens look
 * a caller up (ContactNumberUtils, E.164), once the merger has made its display contact. The
 * contacts sync it requests posts it to the account server, and the server's copy replaces it; its
 * deletion reaches the server too. A contact another client adds on the server reaches the app.
 * The contacts settings, opened from the list's menu and from the settings tab's row, store what their rows' checkboxes
 * choose, and the contacts list follows.
 * In the contacts list a finger held on a row opens its menu, whose view item opens the contact and whose chat item opens a chat
 * contact's conversation; the search box (the toolbar's search icon) finds it (the first row of a letter showing the letter), its
 * results alone shown and taking fingers over the list until the search bar's back shows the list again (as the system's Back
 * does, the screen staying open); the favourites strip shows
 * it once it is marked on its
 * details screen; after the search, the tabs tapped in order from the left show their pages, and back from the
 * settings tab the list's menu in the main toolbar opens the new contact's editor.
 * A contact's details screen, opened from its row, lists its number and its call button calls it.
 * Its edit screen, opened with the details' edit button, shows its name and saves over it (also after the server ends the
 * session: the refused post is sent again after the contacts thread's retry wait, once the app has logged in again); a chat
 * address given there goes to the server with the contact and stays after the sync, and the details'
 * chat button, SMS without it, offers the chat while that account is online, also after its presence changes;
 * its chat address field links an existing one, from the picker that lists the contacts with one. A new contact with a
 * chat address, her save tapped twice while the roster request is pending, is made once. The invite to meeting
 * button on a contact's details takes her number.
 * A contact with a chat address that is not on the roster, added to an existing group contact from his details' menu, joins
 * it: its edit screen closes at its add button and the group's details list him; its edit screen, from those details' menu,
 * lists the contacts to pick from and its add button counts his membership. A group
 * of two roster contacts, made on the new group screen from the list's menu by tapping their rows,
 * lists both on its details screen, whose chat button starts a group chat that 2025550102 is
 * invited to and joins; its menu renames and deletes it (the only test that deletes a group: the
 * delete dialog keeps the services it first resolves, which in the test JVM are the first test's).
 * A contact deleted from its details' menu leaves the server. A large
 * business group's member is found by the search box and its row menu calls it. The row menu offers
 * a contact's e-mail address on a device with an e-mail app.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final AppHarness app = new AppHarness();

    @After
    public void stopTheService() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        app.close();
    }

    @Test
    public void anAddedContactIsFoundByItsNumber() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        ContactEditUtils edit = KoinJavaComponent.get(ContactEditUtils.class);
        ContactNumberUtils contacts = KoinJavaComponent.get(ContactNumberUtils.class);
        ContactsHelper helper = KoinJavaComponent.get(ContactsHelper.class);
        assertTrue("room for a new contact", helper.hasRoomForNewContact());
        int counted = edit.getCpContactCount();

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> edit.addNewContact(app.binder.getAsyncBooleanAction(), Arrays.asList(
                new ContactDetail(StructuredName.CONTENT_ITEM_TYPE, null, false, 0, null, false, "Carol", "Clark"),
                new ContactDetail(Phone.CONTENT_ITEM_TYPE, null, true, Phone.TYPE_MOBILE, null, false, "202-555-0177")), cont));

        assertEquals("CP contacts counted", counted + 1, edit.getCpContactCount());
        // The sync posts the contact (it is then no longer dirty) and stores the server's list.
        ServerContactsRepository server = KoinJavaComponent.get(ServerContactsRepository.class);
        app.await("the contact on the server, its copy stored", 30, () -> postedAndStored(server, "Clark"));
        app.await("the contact's display contact", 20, () -> byNumber(contacts, "2025550177") != null);
        assertEquals("Carol Clark", byNumber(contacts, "2025550177").name);

        // Deleted as the delete dialog does: the sync posts the deletion and the contact is gone.
        String id = byNumber(contacts, "2025550177").contactId;
        run((scope, cont) -> edit.deleteContact(app.binder.getAsyncBooleanAction(), id, cont));
        app.await("the contact off the server", 30, () -> ((Pair<Boolean, List<CPServerContact>>) run((scope, cont) -> server.getServerContactsBlock(cont))).getSecond()
                .stream().noneMatch(c -> "Clark".equals(c.getFamilyName())));
        app.await("no contact by that number", 20, () -> byNumber(contacts, "2025550177") == null);
    }

    @Test
    public void aContactAddedOnTheServerReachesTheApp() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        ContactNumberUtils contacts = KoinJavaComponent.get(ContactNumberUtils.class);
        // Another client of the account (its web portal) adds a contact; the server's Contacts event tells the app.
        contactsOnTheServer(session, "{\"GivenName\":\"Dora\",\"FamilyName\":\"Dunn\",\"CellPhone\":\"2025550188\"}");
        app.await("the server's contact found by its number", 30, () -> byNumber(contacts, "2025550188") != null);
        assertEquals("Dora Dunn", byNumber(contacts, "2025550188").name);
    }

    @Test
    public void theContactsSettingsFromTheListsMenuOpenAndTheirRowsStoreTheChoicesThatTheListFollows() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        // Nell Nash, with a chat address and no number: put on her roster from another of her clients
        XMPPTCPConnection elsewhere = AppHarness.aliceElsewhere();
        Roster roster = Roster.getInstanceFor(elsewhere);
        org.jxmpp.jid.BareJid nell = JidCreate.bareFrom("2025550104@127.0.0.1");
        try {
            roster.createItem(nell, "Nell Nash", null);
            MainActivity main = app.open(MainActivity.class, null);
            BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
            app.await("the tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
            for (int i = 0; main.getCurrentTab() != MainTab.CONTACTS; i++) app.touch(tabs.itemContainer.getChildAt(i));
            app.pump();
            RecyclerView list = main.findViewById(R.id.contactList);
            app.await("Nell in the list", 30, () -> listed(list, "Nell Nash"));
            // In the 320x470 window (Robolectric's default) the list leaves the button under it its height, also with the
            // search open (as with a long list): a finger on it opens Contacts to display
            app.touch(main.findViewById(R.id.toolbarSearch));
            app.touch(main.findViewById(R.id.contactsToDisplayButtonView));
            app.started(ContactsSettingsActivity.class, 10);
            app.touch(main.findViewById(R.id.contactsSearchBack));
            app.touchMenuItem(main.findViewById(R.id.toolbar), "Contact settings");
            Intent next = shadowOf(app.app).getNextStartedActivity();
            assertEquals(ContactsSettingsActivity.class.getName(), next.getComponent().getClassName());

            ContactsSettingsActivity settings = app.open(ContactsSettingsActivity.class, next);
            LinearLayout accounts = settings.findViewById(R.id.accountsListView);
            app.await("the account rows", 30, () -> accounts.getChildCount() > 0);
            TextAndCheckboxView numbersOnly = settings.findViewById(R.id.only_show_contacts_with_numbers);
            app.showsWordOrImage(numbersOnly.findViewById(R.id.checkbox_title)); // the row's words
            assertEquals("Only show contacts with numbers", ((TextView) numbersOnly.findViewById(R.id.checkbox_title)).getText().toString());
            assertTrue("all contacts shown at first", !numbersOnly.isChecked());
            app.touch(numbersOnly.findViewById(R.id.checkbox_clickable_area));
            assertTrue(numbersOnly.isChecked());
            assertEquals("stored for the mailbox", true, app.coordinator.getCallTransfer().getLatestMailboxValues().getAsBoolean("only_show_contacts_with_numbers"));
            // and the list, behind, no longer shows Nell, who has no number
            app.await("Nell gone from the list", 30, () -> !listed(list, "Nell Nash"));

            // Opened again from the settings tab's row: the contacts page, away from the tab shown, follows it too
            app.back(settings);
            app.touch(tabs.itemContainer.getChildAt(tabs.itemContainer.getChildCount() - 1));
            View toDisplay = main.findViewById(R.id.contactsToDisplayView);
            app.await("the settings page's rows", 30, toDisplay::isShown);
            app.touch(toDisplay);
            ContactsSettingsActivity again = app.open(ContactsSettingsActivity.class, app.started(ContactsSettingsActivity.class, 10));
            LinearLayout accountsAgain = again.findViewById(R.id.accountsListView);
            app.await("the account rows again", 30, () -> accountsAgain.getChildCount() > 0);
            TextAndCheckboxView numbersOnlyAgain = again.findViewById(R.id.only_show_contacts_with_numbers);
            assertTrue(numbersOnlyAgain.isChecked());
            app.touch(numbersOnlyAgain.findViewById(R.id.checkbox_clickable_area));
            assertTrue("all contacts shown again", !numbersOnlyAgain.isChecked());
            app.await("Nell back in the list", 30, () -> listed(list, "Nell Nash"));

            ContactsAccountsHelper shown = KoinJavaComponent.get(ContactsAccountsHelper.class);
            Set<String> keys = new HashSet<>(Arrays.asList(shown.getShownAccountKeys()));
            TextAndCheckboxView row = (TextAndCheckboxView) accountsAgain.getChildAt(0);
            app.touch(row.findViewById(R.id.checkbox_clickable_area));
            assertNotEquals("the account's shown flag", keys, new HashSet<>(Arrays.asList(shown.getShownAccountKeys())));
        } finally {
            if (roster.getEntry(nell) != null) roster.removeEntry(roster.getEntry(nell));
            elsewhere.disconnect();
        }
    }

    private static Object run(Function2<CoroutineScope, Continuation<Object>, Object> block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static CallParticipant byNumber(ContactNumberUtils contacts, String number) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> contacts.singleNameFromNumber(number, cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theContactsListsRowMenuSearchBoxAndFavouritesStripWork() throws Exception {
        String id = addContact("Erin", "Ellis", "202-555-0181");
        // Erin Ellison has a chat address (the edit screen saves it as a note)
        addContact("Erin", "Ellison", "202-555-0195", detail(Note.CONTENT_ITEM_TYPE, 0, "2025550195@127.0.0.1"));
        KoinJavaComponent.<EulaPreferences>get(EulaPreferences.class).putBoolean(AppHarness.ACTION + "PrefsEULA", true, false); // the terms accepted: the screen stays
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, null).setup();
        try {
            MainActivity main = contactsTab(screen.get());
            RecyclerView list = main.findViewById(R.id.contactList);
            app.await("both Erins in the list", 30, () -> scrolledTo(list, "Erin Ellis") != null && scrolledTo(list, "Erin Ellison") != null);

            // A finger held on a row opens its menu: its view item opens the contact's details, and the chat contact's chat
            // item her conversation.
            app.longPress(row(list, "Erin Ellis"));
            app.touchShownItem(main.getString(R.string.contacts_view_contact));
            Intent details = app.started(ContactDetailsActivity.class, 10);
            assertEquals(id, details.getStringExtra("DisplayContactId"));
            app.longPress(row(list, "Erin Ellison"));
            app.touchShownItem("Contacts context menu integrated chat");
            IMActivity chat = app.open(IMActivity.class, app.started(IMActivity.class, 10));
            app.await("her conversation", 15, () -> "2025550195@127.0.0.1".equals(chat.getChatAddress()));

            // The toolbar's search icon opens the search box; what is typed there finds the contact.
            app.touch(main.findViewById(R.id.toolbarSearch));
            EditText box = main.findViewById(R.id.contactsSearchEditText);
            assertTrue("the search box", box.isShown());
            box.setText("Erin");
            RecyclerView found = main.findViewById(R.id.searchContactRecycler);
            app.await("Erin found", 30, () -> found.isShown() && row(found, "Erin Ellis") != null && row(found, "Erin Ellison") != null);
            // The first row of the letter shows it, the next row of that letter does not.
            assertEquals(View.VISIBLE, found.getChildAt(0).findViewById(R.id.firstNameInitial).getVisibility());
            assertEquals("E", ((TextView) found.getChildAt(0).findViewById(R.id.firstNameInitial)).getText().toString());
            assertEquals(View.INVISIBLE, found.getChildAt(1).findViewById(R.id.firstNameInitial).getVisibility());
            // Only the results show and take fingers: a finger on the list's lowest row meets the results' list
            box.setText("Ellison");
            app.await("only Erin Ellison found", 30, () -> row(found, "Erin Ellison") != null && row(found, "Erin Ellis") == null);
            app.touch(list.getChildAt(list.getChildCount() - 1));
            for (Intent next; (next = shadowOf(app.app).getNextStartedActivity()) != null; ) {
                assertNotEquals("no details opened from the list under the results", new android.content.ComponentName(app.app, ContactDetailsActivity.class), next.getComponent());
            }
            // and the search bar's back shows the full list again, whose rows take fingers
            app.touch(main.findViewById(R.id.contactsSearchBack));
            assertTrue(!found.isShown());
            // The system's Back closes a search opened again, and the screen stays
            app.touch(main.findViewById(R.id.toolbarSearch));
            main.onBackPressed();
            assertTrue("the search closed, the screen open", !main.findViewById(R.id.contactsSearchToolbar).isShown() && !found.isShown() && !main.isFinishing());
            app.await("Erin in the list", 30, () -> scrolledTo(list, "Erin Ellis") != null);
            app.touch(row(list, "Erin Ellis"));
            assertEquals(id, app.started(ContactDetailsActivity.class, 10).getStringExtra("DisplayContactId"));

            // Marked as a favourite on the details screen, she is in the favourites strip on return.
            screen.pause();
            ContactDetailsActivity contact = app.open(ContactDetailsActivity.class, details);
            app.await("the contact loaded", 30, () -> "Erin Ellis".contentEquals(((TextView) contact.findViewById(R.id.viewContactName)).getText()));
            app.touchMenuItem(contact.findViewById(R.id.toolbar), app.app.getString(R.string.contacts_add_contact_to_favourite_button_contdesc));
            ContactsRepository contacts = KoinJavaComponent.get(ContactsRepository.class);
            app.await("the favourite stored", 20, () -> ((Contact) run((scope, cont) -> contacts.getById(id, cont))).displayContact.isFavourite);
            screen.resume();
            RecyclerView favourites = main.findViewById(R.id.rv_contacts_favourites);
            app.await("Erin among the favourites", 30, () -> row(favourites, "Erin Ellis") != null);

            // After the search, the tabs tapped in order from the left each show their page.
            BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
            for (int i = 0; i < tabs.itemContainer.getChildCount(); i++) app.touch(tabs.itemContainer.getChildAt(i));
            assertNotEquals(MainTab.CONTACTS, main.getCurrentTab());
            assertEquals("the settings tab's menu is its page's: the main toolbar holds none", 0, ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().size());
            // Back from the settings tab, the contacts tab's menu in the main toolbar: new contact opens the editor.
            for (int i = 0; main.getCurrentTab() != MainTab.CONTACTS; i++) app.touch(tabs.itemContainer.getChildAt(i));
            app.touchMenuItem(main.findViewById(R.id.toolbar), "Contact list new contact");
            app.started(ContactEditActivity.class, 10);
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theContactsDetailsListHerNumberAndCallIt() throws Exception {
        String id = addContact("Fay", "Fox", "202-555-0182");
        ContactDetailsActivity contact = detailsFromTheList(id, "Fay Fox");
        ListView details = contact.findViewById(android.R.id.list);
        app.await("her number listed", 30, () -> {
            for (int i = 0; i < details.getChildCount(); i++) {
                TextView number = details.getChildAt(i).findViewById(R.id.contact_details);
                if (number != null && number.isShown() && number.getText().toString().replaceAll("[^0-9]", "").endsWith("2025550182")) return true;
            }
            return false;
        });
        // Without a photo the header shows her initials
        TextView initials = contact.findViewById(R.id.viewContactInitials);
        assertTrue(initials.isShown());
        assertEquals("FF", initials.getText().toString());

        // The call button offers her number; choosing it places the call.
        app.touch(contact.findViewById(R.id.contactDetailsCallButton));
        ListView numbers = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue("her number offered", numbers.getChildAt(0).isShown());
        app.touchRow(numbers.getChildAt(0));
        Intent call = app.started(MakeCallActivity.class, 10);
        assertTrue(call.getStringExtra(Intent.EXTRA_PHONE_NUMBER).replaceAll("[^0-9]", "").endsWith("2025550182"));
        assertEquals(id, call.getStringExtra("display_contact_id"));
    }

    @Test
    public void editingAContactShowsItsDetailsAndSavesOverIt() throws Exception {
        String id = addContact("Gus", "Grant", "202-555-0183", detail(Phone.CONTENT_ITEM_TYPE, Phone.TYPE_WORK, "202-555-0191"),
                detail(Phone.CONTENT_ITEM_TYPE, Phone.TYPE_HOME, "202-555-0192"), detail(Phone.CONTENT_ITEM_TYPE, Phone.TYPE_OTHER, "202-555-0196"),
                detail(Email.CONTENT_ITEM_TYPE, Email.TYPE_WORK, "gus@work.example"), detail(Email.CONTENT_ITEM_TYPE, Email.TYPE_OTHER, "gus@home.example"));
        ContactDetailsActivity contact = detailsFromTheList(id, "Gus Grant");
        app.await("the edit button", 30, () -> contact.findViewById(R.id.contactDetailsEditButton).isShown());
        app.touch(contact.findViewById(R.id.contactDetailsEditButton));
        ContactEditActivity edit = app.open(ContactEditActivity.class, app.started(ContactEditActivity.class, 10));
        EditText family = edit.findViewById(R.id.familyNameView);
        app.await("the name loaded", 30, () -> "Grant".equals(family.getText().toString()));
        assertEquals("Gus", ((EditText) edit.findViewById(R.id.givenNameView)).getText().toString());

        // Saved after the server ends the session: the refused post waits the contacts thread's retry delay, and reaches the new session once
        MailboxSyncThread sync = app.coordinator.getDialer().getWorkRequestManager().mainThread;
        String ended = app.endSession(sync.session, sync);
        family.setText("Grante");
        // and her number's row removed by a finger (the type spinners' listeners told of a selection only when it changes, as
        // Android's are: Robolectric's tell of each setSelection, and the rows' rebinding would select again without end)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // In the window's 320x470 each of her four numbers and two addresses is reached by a finger; the work address is
        // edited, and the home address's row removed too
        for (int at : new int[] {R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.email1, R.id.email2}) {
            app.touch(edit.findViewById(at).findViewById(R.id.contact_edit_row_text));
        }
        app.touch(editRow(edit, "gus@work.example"));
        editRow(edit, "gus@work.example").setText("gus@office.example");
        app.touch(((View) editRow(edit, "gus@home.example").getParent()).findViewById(R.id.contact_edit_row_button_remove));
        app.touch(((View) editRow(edit, "2025550183").getParent()).findViewById(R.id.contact_edit_row_button_remove));
        app.touchMenuItem(edit.findViewById(R.id.toolbar), "Contact edit save");
        ServerContactsRepository server = KoinJavaComponent.get(ServerContactsRepository.class);
        app.await("the server's contact renamed without the number, not copied", 100, () -> {
            app.frames(); // the device's clock runs on: the events poll, failed, is sent again, meets the ended session and the app logs in again
            List<CPServerContact> all = ((Pair<Boolean, List<CPServerContact>>) run((scope, cont) -> server.getServerContactsBlock(cont))).getSecond();
            return all.stream().anyMatch(c -> "Grante".equals(c.getFamilyName()) && digits(c).isEmpty() && c.getOtherPhone() != null
                            && "gus@office.example".equals(c.getEmail1()) && c.getEmail2() == null)
                    && all.stream().noneMatch(c -> "Grant".equals(c.getFamilyName()));
        });
        assertTrue("posts to the ended session: " + AppHarness.posts(ended), AppHarness.posts(ended) < 5);
        assertEquals("posts to the new session", 1, AppHarness.posts(sync.session.getSessionId()));
        assertEquals(1, ((Pair<Boolean, List<CPServerContact>>) run((scope, cont) -> server.getServerContactsBlock(cont))).getSecond()
                .stream().filter(c -> "Gus".equals(c.getGivenName())).count());
    }

    @Test
    public void aContactAddedToAGroupContactFromHisDetailsJoinsItAndItsEditScreenListsTheContacts() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        // Hal, with a chat address, from the account's contacts on the server (not on the chat roster)
        contactsOnTheServer(session, "{\"GivenName\":\"Hal\",\"FamilyName\":\"Hart\",\"CellPhone\":\"2025550137\",\"SMS\":\"2025550137@127.0.0.1\"}");
        ContactNumberUtils numbers = KoinJavaComponent.get(ContactNumberUtils.class);
        app.await("Hal stored", 30, () -> byNumber(numbers, "2025550137") != null);
        GroupContactManager groups = KoinJavaComponent.get(GroupContactManager.class);
        long groupId = groups.createGroupContact("Team", java.util.Collections.emptyList()).groupContactId;
        // His details' menu adds him to the existing group Team: its edit screen, opened with him picked, closes at a finger
        // on its add button, as for a new group, and the group's details list him, its count stored with him.
        ContactDetailsActivity hal = detailsFromTheList(byNumber(numbers, "2025550137").contactId, "Hal Hart");
        app.touchMenuItem(hal.findViewById(R.id.toolbar), "Contact details add to group contact");
        // The chooser shows once the groups are read, off the screen's thread
        app.await("the chooser shown", 10, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        androidx.appcompat.app.AlertDialog chooser = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        app.await("the group offered", 10, () -> row(chooser.getListView(), "Team") != null);
        app.touch(row(chooser.getListView(), "Team"));
        app.await("Team chosen", 10, () -> { app.frames(); return chooser.getListView().getCheckedItemPosition() == 1; }); // once the press has lasted
        app.touch(chooser.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        GroupContactEditActivity adding = app.open(GroupContactEditActivity.class, app.started(GroupContactEditActivity.class, 10));
        app.await("Hal picked", 30, () -> row(adding.findViewById(R.id.contacts_recycler), "Hal Hart") != null);
        app.touch(adding.findViewById(R.id.addSelectedButton));
        app.await("the edit screen closed", 30, adding::isFinishing);
        GroupContactViewDetailsActivity group = app.open(GroupContactViewDetailsActivity.class, app.started(GroupContactViewDetailsActivity.class, 10));
        app.await("Hal listed", 30, () -> row(group.findViewById(R.id.contacts_recycler), "Hal Hart") != null);
        assertEquals(1, ((GroupContact) run((scope, cont) -> groups.getGroupContact(groupId, cont))).membersCount);
        // Its menu's edit opens the edit screen.
        app.await("the group loaded", 30, () -> "Team".contentEquals(((TextView) group.findViewById(R.id.groupName)).getText()));
        app.touchMenuItem(group.findViewById(R.id.toolbar), "Group contact view edit");
        GroupContactEditActivity edit = app.open(GroupContactEditActivity.class, app.started(GroupContactEditActivity.class, 10));
        RecyclerView list = edit.findViewById(R.id.contacts_recycler);
        app.await("Hal in the list to pick from", 30, () -> row(list, "Hal Hart") != null);
        // Its add button counts the group's member, loaded with the group
        String one = edit.getResources().getQuantityString(R.plurals.group_contact_edit_contact_count, 1, 1);
        app.await("the member counted", 10, () -> one.contentEquals(((TextView) edit.findViewById(R.id.addSelectedButton)).getText()));
    }

    @Test
    public void aChatAddressGivenOnTheEditScreenStaysAfterTheSync() throws Exception {
        String id = addContact("Ivy", "Irwin", "202-555-0185");
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        // 2025550102 signed in on another client, which approves the app's request for his presence
        XMPPTCPConnection bob = AppHarness.bob();
        Roster.getInstanceFor(bob).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        try {
            ContactDetailsActivity contact = detailsFromTheList(id, "Ivy Irwin");
            app.await("the SMS button without a chat address", 30, () -> chatButtonLabel(contact, R.string.call_history_item_sms));
            app.await("the edit button", 30, () -> contact.findViewById(R.id.contactDetailsEditButton).isShown());
            app.touch(contact.findViewById(R.id.contactDetailsEditButton));
            ContactEditActivity edit = app.open(ContactEditActivity.class, app.started(ContactEditActivity.class, 10));
            EditText chat = edit.findViewById(R.id.chatAddress);
            app.await("the chat address field", 30, () -> chat.isShown() && chat.isEnabled()
                    && "Irwin".equals(((EditText) edit.findViewById(R.id.familyNameView)).getText().toString()));
            chat.setText("2025550102@127.0.0.1");
            app.touchMenuItem(edit.findViewById(R.id.toolbar), "Contact edit save");

            // The sync posts the change and stores the server's copy in its place; the address stays.
            ServerContactsRepository server = KoinJavaComponent.get(ServerContactsRepository.class);
            app.await("the address on the server's copy, nothing dirty", 30, () -> ((Pair<Boolean, List<CPServerContact>>) run((scope, cont) -> server.getServerContactsBlock(cont))).getSecond()
                    .stream().anyMatch(c -> "Irwin".equals(c.getFamilyName()) && "2025550102@127.0.0.1".equals(c.getSms()))
                    && ((List<?>) run((scope, cont) -> server.getRawContactsRepository().getRawContactDao().getDirtyContacts(cont))).isEmpty());
            long settle = System.currentTimeMillis() + 3000;
            app.await("the sync settled", 5, () -> System.currentTimeMillis() > settle);
            assertTrue("the contact keeps its chat address", ((List<SimplifiedRawContact>) run((scope, cont) -> server.getRawContactsRepository().getRawContactDao().getRawContacts(cont)))
                    .stream().anyMatch(r -> r.contactType == ConnectionMode.CP && "Irwin".equals(r.familyName) && "2025550102@127.0.0.1".equals(r.chatAddress)));

            // His account online, her chat button offers the chat and opens his conversation, also after he changes his presence
            chatButtonOpensTheConversation(contact, "2025550102@127.0.0.1");
            bob.sendStanza(bob.getStanzaFactory().buildPresenceStanza().setMode(Presence.Mode.dnd).build());
            ContactPresenceRepository presences = KoinJavaComponent.get(ContactPresenceRepository.class);
            app.await("his change stored", 30, () -> presences.getPresence("2025550102@127.0.0.1") != null
                    && presences.getPresence("2025550102@127.0.0.1").getPresenceMode() == Presence.Mode.dnd.ordinal());
            chatButtonOpensTheConversation(detailsFromTheList(id, "Ivy Irwin"), "2025550102@127.0.0.1");
        } finally {
            bob.disconnect();
        }
    }

    @Test
    public void aNewContactsSaveTappedTwiceWhileHerChatAddressGoesToTheRosterMakesHerOnce() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        MainActivity main = contactsTab(app.open(MainActivity.class, null));
        app.touchMenuItem(main.findViewById(R.id.toolbar), "Contact list new contact");
        ContactEditActivity edit = app.open(ContactEditActivity.class, app.started(ContactEditActivity.class, 10));
        EditText chat = edit.findViewById(R.id.chatAddress);
        app.await("the chat address field", 30, () -> chat.isShown() && chat.isEnabled());
        ((EditText) edit.findViewById(R.id.givenNameView)).setText("Lou");
        ((EditText) edit.findViewById(R.id.familyNameView)).setText("Lamb");
        ((EditText) edit.findViewById(R.id.number1).findViewById(R.id.contact_edit_row_text)).setText("202-555-0174");
        chat.setText("2025550175@127.0.0.1");
        // Save tapped a second time while the chat service is still busy, before it answers the roster request
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        app.coordinator.getVideoManager().getHandler().post(() -> {
            try { busy.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        });
        String save = edit.getString(R.string.contacts_save_contact).toUpperCase(java.util.Locale.getDefault()); // a new contact's save item
        try {
            app.touchMenuItem(edit.findViewById(R.id.toolbar), save);
            app.touchMenuItem(edit.findViewById(R.id.toolbar), save);
        } finally {
            busy.countDown();
        }
        ServerContactsRepository server = KoinJavaComponent.get(ServerContactsRepository.class);
        app.await("the contact on the server, its copy stored", 30, () -> postedAndStored(server, "Lamb"));
        long settle = System.currentTimeMillis() + 3000;
        app.await("the sync settled", 5, () -> System.currentTimeMillis() > settle);
        assertEquals("made once", 1, ((Pair<Boolean, List<CPServerContact>>) run((scope, cont) -> server.getServerContactsBlock(cont))).getSecond()
                .stream().filter(c -> "Lamb".equals(c.getFamilyName())).count());
    }

    @Test
    public void theMeetingInviteFromAContactsDetailsTakesHerNumber() throws Exception {
        String id = addContact("Meg", "Marsh", "202-555-0176");
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        ContactDetailsActivity contact = detailsFromTheList(id, "Meg Marsh");
        app.await("the invite to meeting button", 30, () -> contact.findViewById(R.id.contactDetailsMeetingButton).isShown());
        app.touch(contact.findViewById(R.id.contactDetailsMeetingButton));
        // Her number, no chat contact's address, is asked about as an offline contact's (not as no address at all)
        String offline = contact.getString(R.string.meeting_offline_contact_dialog_title, "Meg Marsh");
        app.await("the offline contact's dialog", 10, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), offline));
    }

    /** Whether the details' chat button shows that label. */
    private static boolean chatButtonLabel(ContactDetailsActivity contact, int label) {
        TextView text = contact.findViewById(R.id.viewContactChatText);
        return text != null && contact.getString(label).contentEquals(text.getText());
    }

    /** The details' chat button is labelled chat and its tap opens the conversation with that address. */
    private void chatButtonOpensTheConversation(ContactDetailsActivity contact, String jid) throws InterruptedException {
        app.await("the chat button", 30, () -> chatButtonLabel(contact, R.string.call_history_item_chat));
        app.touch(contact.findViewById(R.id.contactDetailsChatButton));
        IMActivity chat = app.open(IMActivity.class, app.started(IMActivity.class, 10));
        app.await("the conversation with " + jid, 15, () -> jid.equals(chat.getChatAddress()));
    }

    /** Adds a contact with a mobile number (and those details) as the edit screen does and waits for its display contact; its id. */
    private String addContact(String given, String family, String number, ContactDetail... more) throws Exception {
        if (!LoginStateKt.isLoggedIn()) assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        ContactEditUtils edit = KoinJavaComponent.get(ContactEditUtils.class);
        List<ContactDetail> details = new java.util.ArrayList<>(Arrays.asList(more));
        details.add(0, new ContactDetail(StructuredName.CONTENT_ITEM_TYPE, null, false, 0, null, false, given, family));
        details.add(1, new ContactDetail(Phone.CONTENT_ITEM_TYPE, null, true, Phone.TYPE_MOBILE, null, false, number));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> edit.addNewContact(app.binder.getAsyncBooleanAction(), details, cont));
        // The sync posts it and stores the server's copy in its place.
        ServerContactsRepository server = KoinJavaComponent.get(ServerContactsRepository.class);
        app.await("the contact on the server, its copy stored", 30, () -> postedAndStored(server, family));
        ContactNumberUtils contacts = KoinJavaComponent.get(ContactNumberUtils.class);
        String e164 = number.replaceAll("[^0-9]", "");
        app.await("the contact's display contact", 30, () -> byNumber(contacts, e164) != null);
        return byNumber(contacts, e164).contactId;
    }

    private static ContactDetail detail(String kind, int type, String value) {
        return new ContactDetail(kind, null, false, type, null, false, value);
    }

    /** The edit screen's shown detail field whose text (its digits, for a number) ends with that text. */
    private static EditText editRow(Activity edit, String text) {
        for (int at : new int[] {R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5, R.id.email1, R.id.email2}) {
            EditText field = edit.findViewById(at).findViewById(R.id.contact_edit_row_text);
            String value = field.getText().toString();
            if (field.isShown() && (value.endsWith(text) || value.replaceAll("[^0-9]", "").endsWith(text))) return field;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The contact of that family name is on the server, none is dirty, and the server's copy, with its UID, stands in the
     * app (the sync marks the posted rows synced before it stores the server's list; one deleted or edited before that
     * has no UID to send).
     */
    private boolean postedAndStored(ServerContactsRepository server, String family) {
        return ((Pair<Boolean, List<CPServerContact>>) run((scope, cont) -> server.getServerContactsBlock(cont))).getSecond()
                .stream().anyMatch(c -> family.equals(c.getFamilyName()) && c.getUid() != null)
                && ((List<?>) run((scope, cont) -> server.getRawContactsRepository().getRawContactDao().getDirtyContacts(cont))).isEmpty()
                && ((List<SimplifiedRawContact>) run((scope, cont) -> server.getRawContactsRepository().getRawContactDao().getRawContacts(cont)))
                .stream().anyMatch(r -> r.contactType == ConnectionMode.CP && family.equals(r.familyName) && r.serverUid != null);
    }

    /** Contacts (JSON objects) that another client of the account adds on the server, whose Contacts event tells the app. */
    private static void contactsOnTheServer(CommPortalSession session, String contacts) throws Exception {
        session.postServiceIndications(List.of(new JsonDataPayload(ServerEntity.CONTACTS) {
            @Override
            public String getData() {
                return "{\"Contact\":[" + contacts + "]}";
            }
        }));
    }

    /** The main screen on its contacts tab. */
    private MainActivity contactsTab(MainActivity main) throws InterruptedException {
        BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
        for (int i = 0; main.getCurrentTab() != MainTab.CONTACTS; i++) app.touch(tabs.itemContainer.getChildAt(i));
        app.pump();
        return main;
    }

    /** The contact's details screen, opened by tapping its row (that name) in the contacts list. */
    private ContactDetailsActivity detailsFromTheList(String id, String name) throws InterruptedException {
        MainActivity main = contactsTab(app.open(MainActivity.class, null));
        RecyclerView list = main.findViewById(R.id.contactList);
        app.await(name + " in the list", 30, () -> scrolledTo(list, name) != null);
        app.touch(row(list, name));
        Intent details = app.started(ContactDetailsActivity.class, 10);
        assertEquals(id, details.getStringExtra("DisplayContactId"));
        return app.open(ContactDetailsActivity.class, details);
    }

    /** Long-presses a row and picks the item of that title from the context menu it shows. */
    private void contextMenu(View row, String title) throws InterruptedException {
        assertTrue(row.isShown());
        app.longPress(row);
        app.touchShownItem(title);
    }

    /** Whether the contacts list holds the contact of that name. */
    private static boolean listed(RecyclerView list, String name) {
        return ((ContactListAdapter) list.getAdapter()).getCurrentList().stream().anyMatch(c -> name.equals(c.displayContact.displayName));
    }

    /** The shown child of a list whose text (or a descendant's) is that text, or null. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.isShown() && hasText(child, text)) return child;
        }
        return null;
    }

    /** The shown row with that text, or null once the list is scrolled on as a finger scrolls it (down, from its end back up). */
    static View scrolledTo(RecyclerView list, String text) {
        View found = row(list, text);
        if (found == null) list.scrollBy(0, list.canScrollVertically(1) ? list.getHeight() / 2 : -list.computeVerticalScrollOffset());
        return found;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String digits(CPServerContact contact) {
        return String.valueOf(contact.getCellPhone()).replaceAll("[^0-9]", "");
    }

    @Test
    public void linkingAnExistingChatAddressListsOnlyContactsWithOneAndTakesThePickedOne() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        // The account's contacts on the server: Jo with a number only, Kim with a chat address too.
        contactsOnTheServer(session, "{\"GivenName\":\"Jo\",\"FamilyName\":\"Joyce\",\"CellPhone\":\"2025550186\"},"
                + "{\"GivenName\":\"Kim\",\"FamilyName\":\"Kent\",\"CellPhone\":\"2025550187\",\"SMS\":\"2025550187@127.0.0.1\"}");
        ContactNumberUtils numbers = KoinJavaComponent.get(ContactNumberUtils.class);
        ContactsRepository contacts = KoinJavaComponent.get(ContactsRepository.class);
        app.await("Jo, and Kim with her chat address", 30, () -> byNumber(numbers, "2025550186") != null
                && !((List<?>) run((scope, cont) -> contacts.getContactDataSource().getContactsByJid("2025550187@127.0.0.1", cont))).isEmpty());
        String id = byNumber(numbers, "2025550186").contactId;
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        ContactDetailsActivity contact = detailsFromTheList(id, "Jo Joyce");
        app.await("the edit button", 30, () -> contact.findViewById(R.id.contactDetailsEditButton).isShown());
        app.touch(contact.findViewById(R.id.contactDetailsEditButton));
        ContactEditActivity edit = app.open(ContactEditActivity.class, app.started(ContactEditActivity.class, 10));
        EditText chat = edit.findViewById(R.id.chatAddress);
        app.await("the chat address field", 30, () -> chat.isShown() && chat.isEnabled()
                && "Joyce".equals(((EditText) edit.findViewById(R.id.familyNameView)).getText().toString()));

        // The chat address field offers to link an existing chat address: the picker lists Kim, who has one, not Jo.
        app.touch(chat);
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(edit.getString(R.string.contacts_link_with_chat_address), choices.getAdapter().getItem(2).toString());
        app.touchRow(choices.getChildAt(2));
        Intent pick = app.started(com.cysadex.contacts.frontend.ChooseChatAddressActivity.class, 10);
        com.cysadex.contacts.frontend.ChooseChatAddressActivity chooser = app.open(com.cysadex.contacts.frontend.ChooseChatAddressActivity.class, pick);
        RecyclerView list = chooser.findViewById(R.id.contactList);
        app.await("Kim in the list", 30, () -> row(list, "Kim Kent") != null);
        assertEquals("Jo, without a chat address, not listed", null, row(list, "Jo Joyce"));
        // Its search, opened from the menu, is put away by a finger on the search bar's back
        app.touchMenuItem(chooser.findViewById(R.id.toolbar), "Link contact search");
        app.touch(chooser.findViewById(R.id.contactsSearchBack));
        assertTrue(chooser.findViewById(R.id.toolbar).isShown() && !chooser.findViewById(R.id.contactsSearchToolbar).isShown());

        // Kim's address is offered; taking it hands it back to the edit screen.
        app.touch(row(list, "Kim Kent"));
        app.await("Kim's address offered", 20, () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != choices
                && ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildCount() > 0);
        ListView addresses = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("2025550187@127.0.0.1", addresses.getAdapter().getItem(0).toString());
        app.touchRow(addresses.getChildAt(0));
        assertTrue("the picker closed", chooser.isFinishing());
        shadowOf(edit).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        app.pump();
        assertEquals("2025550187@127.0.0.1", chat.getText().toString());
    }

    @Test
    @Config(shadows = ContactsTest.AndroidShowDialog.class)
    public void deletingAContactFromItsDetailsMenuTakesItOffTheServer() throws Exception {
        String id = addContact("Abe", "Abbot", "202-555-0189");
        MainActivity main = contactsTab(app.open(MainActivity.class, null));
        RecyclerView list = main.findViewById(R.id.contactList);
        app.await("Abe in the list", 30, () -> scrolledTo(list, "Abe Abbot") != null);
        app.touch(row(list, "Abe Abbot"));
        ActivityController<ContactDetailsActivity> screen = Robolectric.buildActivity(ContactDetailsActivity.class, app.started(ContactDetailsActivity.class, 10)).setup();
        ContactDetailsActivity contact = screen.get();
        app.await("the menu's delete item", 30, () -> {
            MenuItem delete = ((androidx.appcompat.widget.Toolbar) contact.findViewById(R.id.toolbar)).getMenu().findItem(R.id.contact_details_delete_contact);
            return delete != null && delete.isVisible();
        });
        // Delete from the menu, confirmed: the screen closes, and the system destroys it as it does a finished screen.
        app.touchMenuItem(contact.findViewById(R.id.toolbar), "Contact details delete contact");
        app.pump();
        app.touch(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        app.await("the screen closed", 30, contact::isFinishing);
        screen.pause().stop().destroy();
        ServerContactsRepository server = KoinJavaComponent.get(ServerContactsRepository.class);
        app.await("the contact off the server", 30, () -> ((Pair<Boolean, List<CPServerContact>>) run((scope, cont) -> server.getServerContactsBlock(cont))).getSecond()
                .stream().noneMatch(c -> "Abbot".equals(c.getFamilyName())));
        app.await("no contact by that number", 20, () -> byNumber(KoinJavaComponent.get(ContactNumberUtils.class), "2025550189") == null);
    }

    /** Android's showDialog(id, args), which builds the dialog with onCreateDialog(id, args); Robolectric's passes no args. */
    @Implements(Activity.class)
    public static class AndroidShowDialog extends ShadowActivity {
        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            return Reflector.reflector(ActivityDirect.class, realActivity).showDialog(id, args);
        }
    }

    @ForType(Activity.class)
    public interface ActivityDirect {
        @Direct
        boolean showDialog(int id, Bundle args);
    }

    @Test
    public void aLargeBusinessGroupsMemberIsFoundBySearchAndItsRowMenuCallsIt() throws Exception {
        assertNotNull("login", app.logIn("2025550110", "lena1234").mailbox);
        MainActivity main = contactsTab(app.open(MainActivity.class, null));
        ContactsRepository contacts = KoinJavaComponent.get(ContactsRepository.class);
        app.await("Bob stored as a large group's member", 60, () -> ((List<Contact>) run((scope, cont) -> contacts.getContactDataSource().findContactsByName("bak", cont)))
                .stream().anyMatch(Contact::isLargeBgContact));
        app.touchMenuItem(main.findViewById(R.id.toolbar), "Searchicon"); // the search in the list's menu
        ((EditText) main.findViewById(R.id.contactsSearchEditText)).setText("bak");
        RecyclerView found = main.findViewById(R.id.searchContactRecycler);
        app.await("Bob found", 30, () -> found.isShown() && row(found, "Bob Baker") != null);
        // His row's menu is the large group's: call, SMS, add; call places the call to his number.
        contextMenu(row(found, "Bob Baker"), "Large bg contact context menu call");
        Intent call = app.started(MakeCallActivity.class, 10);
        assertTrue(call.getStringExtra(Intent.EXTRA_PHONE_NUMBER).replaceAll("[^0-9]", "").endsWith("2025550102"));
    }

    @Test
    public void aContactsRowMenuOffersHerEmailAddressWhenTheDeviceHasAnEmailApp() throws Exception {
        CommPortalSession session = app.logIn("2025550101", "alice123").mailbox.getHostHandler();
        contactsOnTheServer(session, "{\"GivenName\":\"Mia\",\"FamilyName\":\"Moss\",\"CellPhone\":\"2025550191\",\"Email1\":\"mia@example.org\"}");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        shadowOf(app.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        MainActivity main = contactsTab(app.open(MainActivity.class, null));
        RecyclerView list = main.findViewById(R.id.contactList);
        // Her chat roster's contacts, which the IM sign-in stores after the login's syncs, listed first: put in above her
        // row while a finger is held on it, they push it from under the finger, and the hold opens nothing
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        Roster roster = Roster.getInstanceFor(app.coordinator.getVideoManager().connection);
        app.await("the roster's contacts in the list", 30, () -> roster.isLoaded() && roster.getEntries().stream().map(e -> e.getJid().toString())
                .filter(jid -> !GroupChatRepository.isGroupChatJid(jid)).allMatch(jid -> ((ContactListAdapter) list.getAdapter()).getCurrentList().stream()
                .anyMatch(c -> c.rawContacts.stream().anyMatch(r -> r.data != null && jid.equals(r.data.chatAddress)))));
        app.await("Mia in the list", 30, () -> scrolledTo(list, "Mia Moss") != null);
        app.longPress(row(list, "Mia Moss"));
        ListView menu = app.shownMenu(); // a finger's long press shows the menu where the finger is
        assertNotNull("a menu shown", menu);
        // The items are set once her details are read (the add-to-group item, which this build never offers, then goes).
        app.await("the menu's items set", 10, () -> !hasItem(menu, R.id.contacts_context_menu_add_to_group_contact));
        assertTrue("the e-mail item", hasItem(menu, R.id.contacts_context_menu_email));
    }

    private static boolean hasItem(ListView menu, int id) {
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i) instanceof MenuItem && ((MenuItem) items.getItem(i)).getItemId() == id) return true; // after the title
        }
        return false;
    }

    @Test
    public void aGroupOfTwoMadeFromTheListChatsRenamesAndDeletes() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        XMPPTCPConnection bob = AppHarness.bob();
        XMPPTCPConnection elsewhere = AppHarness.aliceElsewhere();
        try {
            // Contacts that earlier tests left on the account server with 2025550102's chat address would share it: once
            // synced, they are deleted as the delete dialog does, which takes the address off the roster too; it and
            // 2025550103 (the XMPP server keeps rosters from run to run), named apart from the contacts saved below, are
            // taken off from another of her clients too, so that no contact holds either
            String bobJid = "2025550102@127.0.0.1", cyJid = "2025550103@127.0.0.1";
            org.jxmpp.jid.BareJid bobBare = JidCreate.bareFrom(bobJid), cyBare = JidCreate.bareFrom(cyJid);
            Roster roster = Roster.getInstanceFor(elsewhere);
            ContactsRepository contacts = KoinJavaComponent.get(ContactsRepository.class);
            roster.createItem(bobBare, "Bob B", null);
            roster.createItem(cyBare, "Cy C", null);
            app.await("2025550103 named apart", 30, () -> byJid(contacts, cyJid, r -> r.isImType() && "Cy C".equals(r.getDisplayName())).size() == 1);
            ServerContactsRepository server = KoinJavaComponent.get(ServerContactsRepository.class);
            ContactEditUtils editing = KoinJavaComponent.get(ContactEditUtils.class);
            long left = onServer(server, bobJid);
            app.await("those synced", 30, () -> byJid(contacts, bobJid, RawContact::isCpType).size() == left);
            for (Contact c : byJid(contacts, bobJid, RawContact::isCpType)) {
                run((scope, cont) -> editing.deleteContact(app.binder.getAsyncBooleanAction(), c.displayContact.id, cont));
            }
            app.await("those deleted", 30, () -> onServer(server, bobJid) == 0 && (left == 0 || roster.getEntry(bobBare) == null));
            for (org.jxmpp.jid.BareJid jid : List.of(bobBare, cyBare)) if (roster.getEntry(jid) != null) roster.removeEntry(roster.getEntry(jid));
            app.await("no contact with either address", 30, () -> byJid(contacts, bobJid, r -> true).isEmpty() && byJid(contacts, cyJid, r -> true).isEmpty());

            // Bob Barlow (named apart from the business group's Bob Baker, a contact of its own) and Cy Cole (no account)
            // saved with their chat addresses on the edit screen: each is one contact, the roster's entry joined to it
            String bobId = addContact("Bob", "Barlow", "202-555-0193");
            chatAddressOnTheEditScreen(bobId, "Bob Barlow", bobJid);
            chatAddressOnTheEditScreen(addContact("Cy", "Cole", "202-555-0194"), "Cy Cole", cyJid);
            app.await("both in the app's roster", 30, () -> {
                try (android.database.Cursor c = app.app.getContentResolver().query(IMProvider.rosterUri, null, "user IN (?, ?)", new String[] {bobJid, cyJid}, null)) {
                    return c != null && c.getCount() == 2;
                }
            });
            for (String jid : new String[] {bobJid, cyJid}) {
                app.await(jid + "'s one contact, saved and in the roster", 30, () -> byJid(contacts, jid, r -> true).size() == 1
                        && byJid(contacts, jid, RawContact::isImType).size() == 1 && byJid(contacts, jid, RawContact::isCpType).size() == 1);
            }
            java.util.concurrent.BlockingQueue<MultiUserChat> invited = new java.util.concurrent.LinkedBlockingQueue<>();
            MultiUserChatManager.getInstanceFor(bob).addInvitationListener((c, room, inviter, reason, password, message, invite) -> invited.add(room));

            // Bob's details' menu adds him to a group: its chooser's Create new (checked at first) opens the new group
            // screen with him picked; a tap on Cy's row picks him
            ContactDetailsActivity details = detailsFromTheList(bobId, "Bob Barlow");
            app.touchMenuItem(details.findViewById(R.id.toolbar), "Contact details add to group contact");
            app.await("the chooser shown", 10, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            app.touch(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            GroupContactEditActivity edit = app.open(GroupContactEditActivity.class, app.started(GroupContactEditActivity.class, 10));
            RecyclerView list = edit.findViewById(R.id.contacts_recycler);
            app.await("both to pick from", 30, () -> row(list, "Bob Barlow") != null && row(list, "Cy Cole") != null);
            // Its search, opened from the menu, is put away by a finger on the search bar's back
            app.touchMenuItem(edit.findViewById(R.id.invite_participants_activity_toolbar), "Invite participants menu search");
            app.touch(edit.findViewById(R.id.contactsSearchBack));
            assertTrue(edit.findViewById(R.id.invite_participants_activity_toolbar).isShown() && !edit.findViewById(R.id.contactsSearchToolbar).isShown());
            assertEquals("each listed once", 2, count(list, "Bob Barlow") + count(list, "Cy Cole"));
            app.touch(row(list, "Cy Cole").findViewById(R.id.checkbox_clickable_area));
            TextView add = edit.findViewById(R.id.addSelectedButton);
            assertEquals(edit.getResources().getQuantityString(R.plurals.group_contact_edit_contact_count, 2, 2), add.getText().toString());
            app.touch(add);
            name(edit, "Team");
            Intent shown = app.started(GroupContactViewDetailsActivity.class, 30);
            long groupId = shown.getLongExtra("GROUP_CONTACT_ID", 0);
            GroupContactViewDetailsActivity group = app.open(GroupContactViewDetailsActivity.class, shown);
            RecyclerView members = group.findViewById(R.id.contacts_recycler);
            app.await("both members listed", 30, () -> row(members, "Bob Barlow") != null && row(members, "Cy Cole") != null);
            // A finger on a member's row opens his details
            app.touch(row(members, "Cy Cole"));
            app.started(ContactDetailsActivity.class, 10);

            // Its chat button starts a group chat, opened as soon as it is started, which stays open; 2025550102 is
            // invited, joins and is shown as joined, gets what is typed there, and his reply shows in it
            app.await("the chat button", 10, () -> group.findViewById(R.id.chatButton).isShown());
            app.touch(group.findViewById(R.id.chatButton));
            IMActivity groupChat = app.open(IMActivity.class, app.started(IMActivity.class, 30));
            app.await("2025550102 invited", 30, () -> !invited.isEmpty());
            MultiUserChat muc = invited.poll();
            java.util.Queue<String> bobGot = new java.util.concurrent.ConcurrentLinkedQueue<>();
            muc.addMessageListener(m -> bobGot.add(String.valueOf(m.getBody())));
            muc.join(Resourcepart.from(bob.getUser().toString()));
            String room = muc.getRoom().toString();
            app.await("2025550102 shown as joined", 30, () -> {
                try (android.database.Cursor c = app.app.getContentResolver().query(android.net.Uri.withAppendedPath(IMProvider.participantsViewUri, room),
                        new String[] {"pending"}, "remote_bare_jid_id = ?", new String[] {bobJid}, null)) {
                    return app.coordinator.getVideoManager().getMessageStore().getConversationStatus(room) == 1 && c.moveToFirst() && c.isNull(0);
                }
            });
            assertTrue("the group chat stays open", !groupChat.isFinishing());
            TextSender sender = (TextSender) groupChat.getSupportFragmentManager().findFragmentById(R.id.textChat);
            sender.textBox.setText("hi team");
            app.touch(sender.sendButton);
            app.await("2025550102 got it", 30, () -> bobGot.contains("hi team"));
            muc.sendMessage("hi from the team's bob");
            ListView history = ((IMFragment) groupChat.getSupportFragmentManager().findFragmentById(R.id.history)).getListView();
            app.await("his reply shown", 30, () -> {
                history.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                history.layout(0, 0, 480, 1600);
                return row(history, "hi from the team's bob") != null;
            });

            // 2025550102's message: his row on the chats tab opens his conversation, which stays open
            org.jivesoftware.smack.chat2.ChatManager.getInstanceFor(bob).chatWith(JidCreate.entityBareFrom("2025550101@127.0.0.1")).send("hi from bob");
            MainActivity main = app.open(MainActivity.class, null);
            BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
            app.await("the tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
            for (int i = 0; main.getCurrentTab() != MainTab.CHAT; i++) app.touch(tabs.itemContainer.getChildAt(i));
            app.pump();
            ListView chats = main.findViewById(R.id.current_chats_list_id);
            String conversation = ContactRepositoryFactory.INSTANCE.getImSystem().getConversationIdForJid(bobJid);
            int[] at = {-1};
            app.await("his row", 30, () -> {
                for (int i = 0; i < chats.getCount(); i++) if (conversation.equals(((ConversationItem) chats.getAdapter().getItem(i)).getEntry().getIds()[0])) at[0] = i;
                return at[0] >= 0;
            });
            View his = chats.getChildAt(at[0] - chats.getFirstVisiblePosition());
            assertTrue(his.isShown());
            app.touchRow(his);
            IMActivity chat = app.open(IMActivity.class, app.started(IMActivity.class, 10));
            assertTrue("his conversation stays open", !chat.isFinishing());

            // Renamed and deleted from its menu
            GroupContactManager groups = KoinJavaComponent.get(GroupContactManager.class);
            app.touchMenuItem(group.findViewById(R.id.toolbar), "Group contact view change name");
            name(group, "Crew");
            app.await("renamed", 20, () -> "Crew".contentEquals(((TextView) group.findViewById(R.id.groupName)).getText())
                    && "Crew".equals(((GroupContact) run((scope, cont) -> groups.getGroupContact(groupId, cont))).groupName));
            app.touchMenuItem(group.findViewById(R.id.toolbar), app.app.getString(R.string.menu_delete_group_contact));
            app.pump();
            app.touch(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
            app.await("the group gone", 20, () -> run((scope, cont) -> groups.getGroupContact(groupId, cont)) == null);
        } finally {
            // The app put the group chat's room on her roster, which the XMPP server keeps: taken off, so that later logins
            // do not join it again (nor meet the room's presence errors)
            Roster mine = Roster.getInstanceFor(elsewhere);
            for (org.jivesoftware.smack.roster.RosterEntry entry : mine.getEntries()) {
                if (entry.getJid().getDomain().toString().startsWith("conference.")) mine.removeEntry(entry);
            }
            bob.disconnect();
            elsewhere.disconnect();
        }
    }

    /** How many shown children of the list have that text. */
    private static int count(ViewGroup list, String text) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).isShown() && hasText(list.getChildAt(i), text)) n++;
        return n;
    }

    /** Gives the contact (that id and name) the chat address on its edit screen, opened from its details, and saves it. */
    private void chatAddressOnTheEditScreen(String id, String name, String jid) throws InterruptedException {
        ContactDetailsActivity contact = detailsFromTheList(id, name);
        app.await("the edit button", 30, () -> contact.findViewById(R.id.contactDetailsEditButton).isShown());
        app.touch(contact.findViewById(R.id.contactDetailsEditButton));
        ContactEditActivity edit = app.open(ContactEditActivity.class, app.started(ContactEditActivity.class, 10));
        EditText chat = edit.findViewById(R.id.chatAddress);
        app.await("the chat address field", 30, () -> chat.isShown() && chat.isEnabled()
                && name.endsWith(" " + ((EditText) edit.findViewById(R.id.familyNameView)).getText())); // the contact loaded
        chat.setText(jid);
        app.touchMenuItem(edit.findViewById(R.id.toolbar), "Contact edit save");
        app.await(name + " saved with it", 30, () -> byJid(KoinJavaComponent.get(ContactsRepository.class), jid, RawContact::isCpType).size() == 1);
    }

    /** The contacts with the chat address that have a raw contact of that kind. */
    private static List<Contact> byJid(ContactsRepository contacts, String jid, java.util.function.Predicate<RawContact> kind) {
        return ((List<Contact>) run((scope, cont) -> contacts.getContactDataSource().getContactsByJid(jid, cont))).stream()
                .filter(c -> c.rawContacts.stream().anyMatch(kind)).collect(java.util.stream.Collectors.toList());
    }

    /** How many of the account server's contacts have the chat address. */
    private static long onServer(ServerContactsRepository server, String jid) {
        return ((Pair<Boolean, List<CPServerContact>>) run((scope, cont) -> server.getServerContactsBlock(cont))).getSecond()
                .stream().filter(c -> jid.equals(c.getSms())).count();
    }

    /** Types the name into the screen's open name dialog and confirms it. */
    private void name(androidx.fragment.app.FragmentActivity screen, String name) {
        app.pump();
        TextInputDialogFragment dialog = (TextInputDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("set_group_contact_name");
        dialog.getEditText().setText(name);
        app.touch(((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theChatAddressPickerMadeAnewAsByARotationStillSearchesFromItsMenu() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        // Opened as the edit screen's chat address field opens it (no extras), then made anew as a rotation does
        com.cysadex.contacts.frontend.ChooseChatAddressActivity chooser = app.recreate(app.open(com.cysadex.contacts.frontend.ChooseChatAddressActivity.class,
                new Intent(app.app, com.cysadex.contacts.frontend.ChooseChatAddressActivity.class)));
        app.touchMenuItem(chooser.findViewById(R.id.toolbar), "Link contact search");
        assertTrue("the search bar", chooser.findViewById(R.id.contactsSearchToolbar).isShown());
        assertTrue("the search results list", chooser.findViewById(R.id.searchContactRecycler).isShown());
    }

    @Test
    public void theContactNumberPickerMadeAnewAsByARotationStillShowsItsToolbarAndContacts() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        // Opened as the dial-out screen's number field opens it (no extras), then made anew as a rotation does
        com.cysadex.contacts.frontend.ChooseContactNumberActivity picker = app.recreate(app.open(com.cysadex.contacts.frontend.ChooseContactNumberActivity.class,
                new Intent(app.app, com.cysadex.contacts.frontend.ChooseContactNumberActivity.class)));
        assertTrue("the toolbar", picker.findViewById(R.id.toolbar).isShown());
        assertTrue("the contacts list", picker.findViewById(R.id.contactList).isShown());
    }
}
