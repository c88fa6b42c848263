package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.cysadex.common.frontend.TextAndCheckboxView;
import com.cysadex.contacts.frontend.ContactsSettingsActivity;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Contacts: a contact added as the contact edit screen adds it (ContactEditUtils from Koin, the
 * bound service's AsyncBooleanAction as callback) is found by its number, as the call screens look
 * a caller up (ContactNumberUtils, E.164), once the merger has made its display contact. The
 * contacts sync it requests posts it to the account server, and the server's copy replaces it; its
 * deletion reaches the server too. A contact another client adds on the server reaches the app.
 * The contacts settings, opened from the list's menu, store what their rows' checkboxes choose.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final AppHarness app = new AppHarness();

    @After
    public void stopTheService() {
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
        app.await("the contact on the server, no longer dirty", 30, () -> ((Pair<Boolean, List<CPServerContact>>) run((scope, cont) -> server.getServerContactsBlock(cont))).getSecond()
                .stream().anyMatch(c -> "Clark".equals(c.getFamilyName()) && c.getUid() != null)
                && ((List<?>) run((scope, cont) -> server.getRawContactsRepository().getRawContactDao().getDirtyContacts(cont))).isEmpty());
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
        session.postServiceIndications(List.of(new JsonDataPayload(ServerEntity.CONTACTS) {
            @Override
            public String getData() {
                return "{\"Contact\":[{\"GivenName\":\"Dora\",\"FamilyName\":\"Dunn\",\"CellPhone\":\"2025550188\"}]}";
            }
        }));
        app.await("the server's contact found by its number", 30, () -> byNumber(contacts, "2025550188") != null);
        assertEquals("Dora Dunn", byNumber(contacts, "2025550188").name);
    }

    @Test
    public void theContactsSettingsFromTheListsMenuOpenAndTheirRowsStoreTheChoices() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        MainActivity main = app.open(MainActivity.class, null);
        BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
        for (int i = 0; main.getCurrentTab() != MainTab.CONTACTS; i++) tabs.itemContainer.getChildAt(i).performClick();
        app.pump();
        shadowOf(main).clickMenuItem(R.id.contact_settings);
        Intent next = shadowOf(app.app).getNextStartedActivity();
        assertEquals(ContactsSettingsActivity.class.getName(), next.getComponent().getClassName());

        ContactsSettingsActivity settings = app.open(ContactsSettingsActivity.class, next);
        LinearLayout accounts = settings.findViewById(R.id.accountsListView);
        app.await("the account rows", 30, () -> accounts.getChildCount() > 0);
        TextAndCheckboxView numbersOnly = settings.findViewById(R.id.only_show_contacts_with_numbers);
        boolean before = numbersOnly.isChecked();
        tap(numbersOnly.findViewById(R.id.checkbox_clickable_area));
        assertEquals(!before, numbersOnly.isChecked());
        assertEquals("stored for the mailbox", !before, app.coordinator.getCallTransfer().getLatestMailboxValues().getAsBoolean("only_show_contacts_with_numbers"));

        ContactsAccountsHelper shown = KoinJavaComponent.get(ContactsAccountsHelper.class);
        Set<String> keys = new HashSet<>(Arrays.asList(shown.getShownAccountKeys()));
        TextAndCheckboxView row = (TextAndCheckboxView) accounts.getChildAt(0);
        tap(row.findViewById(R.id.checkbox_clickable_area));
        assertNotEquals("the account's shown flag", keys, new HashSet<>(Arrays.asList(shown.getShownAccountKeys())));
    }

    /** A user's tap: only on a control that is shown and enabled. */
    private static void tap(View control) {
        assertTrue("shown", control.isShown());
        assertTrue("enabled", control.isEnabled());
        control.performClick();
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
}
