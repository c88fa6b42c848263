package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Contacts: a contact added as the contact edit screen adds it (ContactEditUtils from Koin, the
 * bound service's AsyncBooleanAction as callback) is found by its number, as the call screens look
 * a caller up (ContactNumberUtils, E.164), once the merger has made its display contact.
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
        app.await("the contact's display contact", 20, () -> byNumber(contacts, "2025550177") != null);
        assertEquals("Carol Clark", byNumber(contacts, "2025550177").name);
    }

    private static CallParticipant byNumber(ContactNumberUtils contacts, String number) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> contacts.singleNameFromNumber(number, cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
