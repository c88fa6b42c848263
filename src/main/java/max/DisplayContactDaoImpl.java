package max;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.cysadex.database.AppDatabase;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.jxmpp.jid.impl.JidCreate;

/**
 * Room access to the DisplayContact table. A Contact is read as its DisplayContact row, the
 * RawContact rows linked to it by displayContactId and the ContactPresence of its chat address.
 * Every value reaches the SQL as a bound parameter.
 */
public final class DisplayContactDaoImpl extends DisplayContactDao {

    /** Index of the first bind argument of a query. */
    public static final int DEFAULT_INDEX = 1;

    /** Tables whose changes refresh the observed contact lists. */
    private static final String[] OBSERVED_TABLES = {"DisplayContact", "RawContact", "ContactPresence"};

    public final RoomDatabase db;
    public final RoomDatabase database;
    public final ContactGroupConverter converter = new ContactGroupConverter();
    public final EntityInsertionAdapter<DisplayContact> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<DisplayContact> updateAdapter;
    public final EntityDeletionOrUpdateAdapter<DisplayContact> deletionAdapter;

    public DisplayContactDaoImpl(AppDatabase roomDatabase) {
        super(roomDatabase);
        this.db = roomDatabase;
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<DisplayContact>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DisplayContact` (`id`,`groupId`,`displayName`,`displayNameNormalized`,`hasPhoneNumber`,`hasChatAddress`,`isMergedContact`,`isFavourite`,`lastUpdated`,`androidRawContactId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DisplayContact value) {
                bindRow(stmt, value);
            }
        };
        // Parameters 1-10 are the new values and 11 the key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DisplayContact>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `DisplayContact` SET `id` = ?,`groupId` = ?,`displayName` = ?,`displayNameNormalized` = ?,`hasPhoneNumber` = ?,`hasChatAddress` = ?,`isMergedContact` = ?,`isFavourite` = ?,`lastUpdated` = ?,`androidRawContactId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DisplayContact value) {
                bindRow(stmt, value);
                stmt.bindString(11, value.id);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DisplayContact>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DisplayContact` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DisplayContact value) {
                stmt.bindString(1, value.id);
            }
        };
    }

    private void bindRow(SupportSQLiteStatement stmt, DisplayContact value) {
        bind(stmt, 1, value.id);
        bind(stmt, 2, value.groupId);
        bind(stmt, 3, value.displayName);
        bind(stmt, 4, value.displayNameNormalized);
        stmt.bindLong(5, value.hasPhoneNumber ? 1 : 0);
        stmt.bindLong(6, value.hasChatAddress ? 1 : 0);
        stmt.bindLong(7, value.isMergedContact ? 1 : 0);
        stmt.bindLong(8, value.isFavourite ? 1 : 0);
        bind(stmt, 9, converter.fromDate(value.lastUpdated));
        bind(stmt, 10, value.androidRawContactId);
    }

    private static void bind(SupportSQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Boolean) {
            program.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else {
            program.bindString(index, value.toString());
        }
    }

    /** "?,?,?" for n arguments of an IN list. */
    private static String placeholders(int n) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < n; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    // ---- reading ----

    private static String string(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static Long longOrNull(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    private static boolean flag(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return !cursor.isNull(index) && cursor.getInt(index) != 0;
    }

    private Cursor query(String sql, Object... args) {
        // A plain query, not one from Room's statement pool, so closing the cursor frees it all.
        return DBUtil.query(db, new SimpleSQLiteQuery(sql, args), false, null);
    }

    List<DisplayContact> queryDisplayContacts(String sql, Object... args) {
        Cursor cursor = query(sql, args);
        try {
            List<DisplayContact> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DisplayContact contact = new DisplayContact(string(cursor, "id"), longOrNull(cursor, "groupId"),
                        string(cursor, "displayName"), string(cursor, "displayNameNormalized"),
                        flag(cursor, "hasPhoneNumber"), flag(cursor, "hasChatAddress"),
                        flag(cursor, "isMergedContact"), flag(cursor, "isFavourite"));
                String lastUpdated = string(cursor, "lastUpdated");
                if (lastUpdated != null) {
                    contact.setLastUpdated(converter.toDate(lastUpdated));
                }
                contact.androidRawContactId = longOrNull(cursor, "androidRawContactId");
                result.add(contact);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    private List<RawContact> queryRawContacts(String displayContactId) {
        Cursor cursor = query("SELECT * FROM RawContact WHERE displayContactId = ? ORDER BY isPrimaryContact DESC, uid", displayContactId);
        try {
            List<RawContact> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ContactFields data = new ContactFields(string(cursor, "directoryNumber"), string(cursor, "givenName"),
                        string(cursor, "familyName"), string(cursor, "chatAddress"), string(cursor, "sms"),
                        converter.toEmailType(string(cursor, "preferredEmail")), string(cursor, "email1"),
                        string(cursor, "email2"), string(cursor, "otherPhone"), string(cursor, "fax"),
                        string(cursor, "cellPhone"), string(cursor, "workPhone"), string(cursor, "homePhone"),
                        converter.toPhoneType(string(cursor, "preferredPhone")), string(cursor, "organization"),
                        string(cursor, "jobTitle"), string(cursor, "nickname"), flag(cursor, "isDeleted"));
                int photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
                data.photo = cursor.isNull(photoIndex) ? null : cursor.getBlob(photoIndex);
                data.photoHash = string(cursor, "photoHash");
                data.isPhotoResolved = flag(cursor, "isPhotoResolved");
                result.add(new RawContact(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "uid")),
                        string(cursor, "serverUid"), string(cursor, "displayContactId"),
                        longOrNull(cursor, "contactGroupId"), longOrNull(cursor, "nativeContactRawId"),
                        converter.toConnectionMode(string(cursor, "contactType")), data, string(cursor, "dataHash"),
                        string(cursor, "contactSourceAccount"), flag(cursor, "isAdditionalNumber"),
                        flag(cursor, "isLargeBGContact"), flag(cursor, "isLinked"), flag(cursor, "isPrimaryContact"),
                        converter.toDate(string(cursor, "updatedFromServer")), converter.toDate(string(cursor, "lastUpdated"))));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /** The presence of the first chat address among the raw contacts, or null. */
    private ContactPresence queryPresence(List<RawContact> rawContacts) {
        for (RawContact rawContact : rawContacts) {
            String chatAddress = rawContact.data == null ? null : rawContact.data.chatAddress;
            if (chatAddress == null || chatAddress.isEmpty()) {
                continue;
            }
            Cursor cursor = query("SELECT * FROM ContactPresence WHERE user = ?", chatAddress);
            try {
                if (cursor.moveToFirst()) {
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int presenceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "presence_type");
                    int presenceModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "presence_mode");
                    ContactPresence presence = new ContactPresence(JidCreate.bareFromOrThrowUnchecked(chatAddress), cursor.getInt(typeIndex),
                            cursor.getInt(presenceTypeIndex), cursor.getInt(presenceModeIndex), string(cursor, "presence_status"));
                    Long entryType = longOrNull(cursor, "entry_type");
                    presence.setExpiry(entryType == null ? null : entryType.intValue());
                    return presence;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    private List<Contact> toContacts(List<DisplayContact> displayContacts) {
        List<Contact> result = new ArrayList<>(displayContacts.size());
        for (DisplayContact displayContact : displayContacts) {
            List<RawContact> rawContacts = queryRawContacts(displayContact.id);
            result.add(new Contact(displayContact, rawContacts, queryPresence(rawContacts)));
        }
        return result;
    }

    private List<Contact> queryContacts(String sql, Object... args) {
        return toContacts(queryDisplayContacts(sql, args));
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** Contacts joined to their raw contacts where [condition] holds for one raw contact. */
    private static String byRawContact(String condition) {
        return "SELECT DISTINCT d.* FROM DisplayContact d JOIN RawContact r ON r.displayContactId = d.id WHERE "
                + condition + " ORDER BY d.displayNameNormalized";
    }

    private static final String NUMBER_MATCH = "? IN (r.directoryNumber, r.cellPhone, r.workPhone, r.homePhone, r.otherPhone, r.sms)";

    // ---- writing ----

    private int write(String sql, Object... args) {
        SupportSQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                bind(statement, DEFAULT_INDEX + i, args[i]);
            }
            db.beginTransaction();
            try {
                int rows = statement.executeUpdateDelete();
                db.setTransactionSuccessful();
                return rows;
            } finally {
                db.endTransaction();
            }
        } finally {
            try {
                statement.close();
            } catch (Exception ignored) {
            }
        }
    }

    private Object run(Callable<?> callable, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, false, callable, continuation);
    }

    private <T> LiveData<T> observe(Callable<T> callable) {
        return db.getInvalidationTracker().createLiveData(OBSERVED_TABLES, false, callable);
    }

    // ---- filtering of the observed and searched lists ----

    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(query);
    }

    private static boolean containsNumber(String value, String digits) {
        return value != null && !digits.isEmpty() && value.replaceAll("[^0-9+]", "").contains(digits);
    }

    /**
     * Whether the contact matches [query] by name, or by the kinds of fields the flags include:
     * phone numbers, the directory number (address), e-mail addresses and chat (IM) addresses.
     */
    private static boolean matches(Contact contact, String query, boolean includePhoneNumbers, boolean includeAddresses,
                                   boolean includeEmails, boolean includeIMAddresses) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty() || contains(contact.displayContact.displayNameNormalized, q) || contains(contact.displayContact.displayName, q)) {
            return true;
        }
        String digits = q.replaceAll("[^0-9+]", "");
        for (RawContact rawContact : contact.rawContacts) {
            ContactFields data = rawContact.data;
            if (data == null) {
                continue;
            }
            if (includePhoneNumbers && (containsNumber(data.cellPhone, digits) || containsNumber(data.workPhone, digits)
                    || containsNumber(data.homePhone, digits) || containsNumber(data.otherPhone, digits)
                    || containsNumber(data.sms, digits))) {
                return true;
            }
            if (includeAddresses && containsNumber(data.directoryNumber, digits)) {
                return true;
            }
            if (includeEmails && (contains(data.email1, q) || contains(data.email2, q))) {
                return true;
            }
            if (includeIMAddresses && contains(data.chatAddress, q)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops muted contacts; with the native source disabled, drops native raw contacts and the
     * contacts left with none; without WebRTC, drops contacts that have no phone number to call.
     */
    private static List<Contact> filter(List<Contact> contacts, boolean sourceEnabled, boolean excludeWebRTC,
                                        List<String> mutedIds, boolean withGroups) {
        List<Contact> result = new ArrayList<>(contacts.size());
        for (Contact contact : contacts) {
            if (mutedIds != null && mutedIds.contains(contact.displayContact.id)) {
                continue;
            }
            if (!withGroups && contact.displayContact.hasGroupId()) {
                continue;
            }
            if (excludeWebRTC && !contact.displayContact.hasPhoneNumber && !contact.displayContact.hasGroupId()) {
                continue;
            }
            if (!sourceEnabled) {
                List<RawContact> kept = new ArrayList<>();
                for (RawContact rawContact : contact.rawContacts) {
                    if (!rawContact.isNativeType()) {
                        kept.add(rawContact);
                    }
                }
                if (kept.isEmpty() && !contact.displayContact.hasGroupId()) {
                    continue;
                }
                contact.rawContacts = kept;
            }
            result.add(contact);
        }
        return result;
    }

    private List<Contact> search(String query, boolean sourceEnabled, boolean excludeWebRTC, boolean includePhoneNumbers,
                                 boolean includeAddresses, boolean includeEmails, boolean includeIMAddresses,
                                 List<String> mutedIds, boolean withGroups) {
        List<Contact> result = new ArrayList<>();
        for (Contact contact : filter(queryContacts("SELECT * FROM DisplayContact ORDER BY displayNameNormalized"),
                sourceEnabled, excludeWebRTC, mutedIds, withGroups)) {
            if (matches(contact, query, includePhoneNumbers, includeAddresses, includeEmails, includeIMAddresses)) {
                result.add(contact);
            }
        }
        return result;
    }

    private static List<SimpleDisplayableContact> toItems(List<Contact> contacts) {
        List<SimpleDisplayableContact> result = new ArrayList<>(contacts.size());
        for (Contact contact : contacts) {
            result.add(new SimpleDisplayableContact(contact.displayContact, contact.presence, null, contact.getPhoto(),
                    contact.isLargeBgContact()));
        }
        return result;
    }

    // ---- RemoteIdSource ----

    /** Inserts the records, returning each row id in order (-1 for a null record or a failed insert). */
    @Override
    protected Object fetchIds(List records, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true, () -> {
            List<Long> ids = new ArrayList<>(records.size());
            db.beginTransaction();
            try {
                for (Object record : records) {
                    ids.add(record == null ? -1L : insertionAdapter.insertAndReturnId((DisplayContact) record));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return ids;
        }, continuation);
    }

    @Override
    protected Object insertItem(DisplayContact record, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true, new TransactionCallable(this, record), continuation);
    }

    @Override
    protected Object updateItem(DisplayContact record, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true, new TransactionalCallable(this, record), continuation);
    }

    @Override
    protected Object deleteItem(DisplayContact item, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true, () -> {
            db.beginTransaction();
            try {
                int rows = deletionAdapter.handle(item);
                db.setTransactionSuccessful();
                return rows;
            } finally {
                db.endTransaction();
            }
        }, continuation);
    }

    /**
     * Updates the records, returning the number of rows changed: as in the raw contacts' DAO, this is
     * the update of RemoteIdSource (insertOrUpdateContacts writes the merge's changed contacts with it).
     */
    @Override
    protected Object deleteItems(List records, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true, () -> {
            db.beginTransaction();
            try {
                int rows = updateAdapter.handleMultiple((Iterable<DisplayContact>) records);
                db.setTransactionSuccessful();
                return rows;
            } finally {
                db.endTransaction();
            }
        }, continuation);
    }

    /** Updates the non-null records, returning the number of rows changed. */
    @Override
    protected Object countItems(List records, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true, () -> {
            int rows = 0;
            db.beginTransaction();
            try {
                for (Object record : records) {
                    if (record != null) {
                        rows += updateAdapter.handle((DisplayContact) record);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return rows;
        }, continuation);
    }

    // ---- queries ----

    @Override
    public LiveData<List<SimpleDisplayableContact>> searchContactItems(String query, boolean sourceEnabled, boolean excludeWebRTC,
            boolean includePhoneNumbers, boolean includeAddresses, boolean includeEmails, boolean includeIMAddresses, List<String> mutedIds) {
        return observe(() -> toItems(search(query, sourceEnabled, excludeWebRTC, includePhoneNumbers, includeAddresses,
                includeEmails, includeIMAddresses, mutedIds, true)));
    }

    /** As searchContactItems, without the group contacts. */
    @Override
    public LiveData<List<SimpleDisplayableContact>> searchContactItemsFiltered(String query, boolean sourceEnabled, boolean excludeWebRTC,
            boolean includePhoneNumbers, boolean includeAddresses, boolean includeEmails, boolean includeIMAddresses, List<String> mutedIds) {
        return observe(() -> toItems(search(query, sourceEnabled, excludeWebRTC, includePhoneNumbers, includeAddresses,
                includeEmails, includeIMAddresses, mutedIds, false)));
    }

    /** Emits the contacts whose name starts with [query], in name order, one at a time. */
    @Override
    public SuspendFlow<Contact> getPagedContactsByName(String query) {
        return (emitter, continuation) -> {
            Iterator<Contact> contacts = queryContacts(
                    "SELECT * FROM DisplayContact WHERE displayNameNormalized LIKE ? || '%' ORDER BY displayNameNormalized",
                    query.toLowerCase(Locale.ROOT)).iterator();
            return new EmitAll(contacts, emitter, continuation).step();
        };
    }

    /** Emits the remaining items, resuming the collector once the last has been taken. */
    private static final class EmitAll implements Continuation<Object> {
        private final Iterator<Contact> items;
        private final FlowEmitter<? super Contact> emitter;
        private final Continuation completion;

        EmitAll(Iterator<Contact> items, FlowEmitter<? super Contact> emitter, Continuation completion) {
            this.items = items;
            this.emitter = emitter;
            this.completion = completion;
        }

        Object step() {
            while (items.hasNext()) {
                if (emitter.emit(items.next(), this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
            }
            return UnitSingleton.INSTANCE;
        }

        @Override
        public CoroutineContext getContext() {
            return completion.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            if (result instanceof Result.Failure) {
                completion.resumeWith(result);
                return;
            }
            Object next;
            try {
                next = step();
            } catch (Throwable throwable) {
                completion.resumeWith(kotlin.ResultKt.createFailure(throwable));
                return;
            }
            if (next != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                completion.resumeWith(next);
            }
        }
    }

    /** Contacts (not group contacts) that have no raw contact left. */
    @Override
    public Object getContactsForDeletion(Continuation continuation) {
        return run(() -> queryContacts("SELECT * FROM DisplayContact WHERE groupId IS NULL AND id NOT IN "
                + "(SELECT displayContactId FROM RawContact WHERE displayContactId IS NOT NULL)"), continuation);
    }

    @Override
    public Object findContactsByName(String query, Continuation continuation) {
        return run(() -> queryContacts("SELECT d.* FROM DisplayContact d JOIN DisplayContactFts ON DisplayContactFts.docid = d.rowid "
                + "WHERE DisplayContactFts MATCH ? ORDER BY d.displayNameNormalized", query.trim().toLowerCase(Locale.ROOT) + "*"), continuation);
    }

    @Override
    public Object findContactByAddress(String query, Continuation continuation) {
        return run(() -> first(queryContacts(byRawContact("r.chatAddress = ? OR " + NUMBER_MATCH), query, query)), continuation);
    }

    /** The contact holding [query] as number or chat address in a raw contact of [account]. */
    @Override
    public Object findContact(String query, String account, Continuation continuation) {
        return run(() -> first(queryContacts(byRawContact("r.contactSourceAccount = ? AND (r.chatAddress = ? OR " + NUMBER_MATCH + ")"),
                account, query, query)), continuation);
    }

    /** Deletes the contact synced to the native raw contact [id]. */
    @Override
    public Object deleteContactById(long id, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true,
                () -> write("DELETE FROM DisplayContact WHERE androidRawContactId = ?", id), continuation);
    }

    @Override
    public Object deleteContactsByIds(List ids, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true,
                () -> write("DELETE FROM DisplayContact WHERE id IN (" + placeholders(ids.size()) + ")", ((Collection<?>) ids).toArray()),
                continuation);
    }

    /** Sets the favourite flag of the contact [id]. */
    @Override
    public Object updateContactFlag(String id, boolean value, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true,
                () -> write("UPDATE DisplayContact SET isFavourite = ? WHERE id = ?", value, id), continuation);
    }

    @Override
    public Object deleteAllContacts(Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true, () -> {
            write("DELETE FROM RawContact");
            write("DELETE FROM DisplayContact");
            return kotlin.Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object findContactsByAddress(String query, Continuation continuation) {
        return run(() -> queryContacts(byRawContact("r.chatAddress = ? OR " + NUMBER_MATCH), query, query), continuation);
    }

    /** Chat contacts other than [selfJid] and the muted ones, one per chat address. */
    @Override
    public Object getContactsByAccount(String selfJid, List mutedIds, Continuation continuation) {
        return run(() -> {
            List<AccountContact> result = new ArrayList<>();
            for (Contact contact : queryContacts("SELECT * FROM DisplayContact WHERE hasChatAddress = 1 ORDER BY displayNameNormalized")) {
                if (mutedIds.contains(contact.displayContact.id)) {
                    continue;
                }
                Set<String> added = new HashSet<>();
                for (RawContact rawContact : contact.rawContacts) {
                    String chatAddress = rawContact.data == null ? null : rawContact.data.chatAddress;
                    if (chatAddress != null && !chatAddress.isEmpty() && !chatAddress.equalsIgnoreCase(selfJid)
                            && added.add(chatAddress)) {
                        result.add(new AccountContact(contact.displayContact.id, contact.displayContact.displayName,
                                chatAddress, contact.presence));
                    }
                }
            }
            return result;
        }, continuation);
    }

    /** Every phone number of every contact with one. */
    @Override
    public Object getMatchingNumbers(Continuation continuation) {
        return run(() -> {
            List<ContactSearchResult> result = new ArrayList<>();
            for (Contact contact : queryContacts("SELECT * FROM DisplayContact WHERE hasPhoneNumber = 1 ORDER BY displayNameNormalized")) {
                for (String number : contact.getNumbers()) {
                    result.add(new ContactSearchResult(contact.displayContact.id, contact.displayContact.displayName, number));
                }
            }
            return result;
        }, continuation);
    }

    @Override
    public Object getDisplayContacts(Continuation continuation) {
        return run(() -> queryDisplayContacts("SELECT * FROM DisplayContact ORDER BY displayNameNormalized"), continuation);
    }

    @Override
    public Object getAllContacts(Continuation continuation) {
        return run(() -> queryContacts("SELECT * FROM DisplayContact ORDER BY displayNameNormalized"), continuation);
    }

    @Override
    public LiveData<List<Contact>> observeContacts(boolean sourceEnabled, boolean excludeWebRTC, List<String> mutedIds) {
        return observe(() -> filter(queryContacts("SELECT * FROM DisplayContact ORDER BY displayNameNormalized"),
                sourceEnabled, excludeWebRTC, mutedIds, false));
    }

    /** As observeContacts, with the group contacts. */
    @Override
    public LiveData<List<Contact>> observeContactGroups(boolean sourceEnabled, boolean excludeWebRTC, boolean includePhoneNumbers,
            boolean includeAddresses, boolean includeEmails, boolean includeIMAddresses, List<String> mutedIds) {
        return observe(() -> search("", sourceEnabled, excludeWebRTC, includePhoneNumbers, includeAddresses, includeEmails,
                includeIMAddresses, mutedIds, true));
    }

    @Override
    public LiveData<List<SimpleDisplayableContact>> observeContactItems(boolean sourceEnabled, boolean excludeWebRTC,
            boolean includePhoneNumbers, boolean includeAddresses, boolean includeEmails, boolean includeIMAddresses, List<String> mutedIds) {
        return observe(() -> toItems(search("", sourceEnabled, excludeWebRTC, includePhoneNumbers, includeAddresses,
                includeEmails, includeIMAddresses, mutedIds, true)));
    }

    /** Contacts matching [query] by name, number, e-mail or chat address. */
    @Override
    public Object findContactsByQuery(String query, Continuation continuation) {
        return run(() -> search(query, true, false, true, true, true, true, null, true), continuation);
    }

    @Override
    public LiveData<List<Contact>> searchContacts(String query, boolean sourceEnabled, boolean excludeWebRTC, boolean includePhoneNumbers,
            boolean includeAddresses, boolean includeEmails, boolean includeIMAddresses, List<String> mutedIds) {
        return observe(() -> search(query, sourceEnabled, excludeWebRTC, includePhoneNumbers, includeAddresses, includeEmails,
                includeIMAddresses, mutedIds, true));
    }

    /** As searchContacts, without the group contacts. */
    @Override
    public LiveData<List<Contact>> searchContactsFiltered(String query, boolean sourceEnabled, boolean excludeWebRTC,
            boolean includePhoneNumbers, boolean includeAddresses, boolean includeEmails, boolean includeIMAddresses, List<String> mutedIds) {
        return observe(() -> search(query, sourceEnabled, excludeWebRTC, includePhoneNumbers, includeAddresses, includeEmails,
                includeIMAddresses, mutedIds, false));
    }

    /** The display contact of group contact [id]. */
    @Override
    public Object getDisplayContactById(long id, Continuation continuation) {
        return run(() -> first(queryDisplayContacts("SELECT * FROM DisplayContact WHERE groupId = ?", id)), continuation);
    }

    @Override
    public Object getContactsBySourceIds(List ids, Continuation continuation) {
        return run(() -> queryContacts(byRawContact("r.serverUid IN (" + placeholders(ids.size()) + ")"), ((Collection<?>) ids).toArray()),
                continuation);
    }

    @Override
    public Object getContactBySourceId(String sourceId, Continuation continuation) {
        return run(() -> getContactBySourceIdBlocking(sourceId), continuation);
    }

    /** The contact of display contact id [sourceId], as a group contact's members are looked up. */
    @Override
    public Contact getContactBySourceIdBlocking(String sourceId) {
        return first(queryContacts("SELECT * FROM DisplayContact WHERE id = ?", sourceId));
    }

    /** Name and chat address of the raw contacts whose name or chat address matches [query]. */
    @Override
    public Object getContactItems(String query, Continuation continuation) {
        return run(() -> {
            List<IMServerContact> result = new ArrayList<>();
            String q = query.trim().toLowerCase(Locale.ROOT);
            for (Contact contact : queryContacts("SELECT * FROM DisplayContact WHERE hasChatAddress = 1 ORDER BY displayNameNormalized")) {
                Set<String> added = new HashSet<>(); // a saved contact's roster entry holds its chat address too
                for (RawContact rawContact : contact.rawContacts) {
                    String chatAddress = rawContact.data == null ? null : rawContact.data.chatAddress;
                    if (chatAddress != null && !chatAddress.isEmpty() && added.add(chatAddress)
                            && (q.isEmpty() || contains(contact.displayContact.displayName, q) || contains(chatAddress, q))) {
                        result.add(new IMServerContact(contact.displayContact.displayName, JidCreate.bareFromOrThrowUnchecked(chatAddress)));
                    }
                }
            }
            return result;
        }, continuation);
    }

    @Override
    public Object getContactById(String id, Continuation continuation) {
        return run(() -> first(queryContacts("SELECT * FROM DisplayContact WHERE id = ?", id)), continuation);
    }

    @Override
    public LiveData<Contact> observeContactById(String id) {
        return observe(() -> first(queryContacts("SELECT * FROM DisplayContact WHERE id = ?", id)));
    }

    @Override
    public Object getContactsByNumber(String number, Continuation continuation) {
        return run(() -> queryContacts(byRawContact(NUMBER_MATCH), number), continuation);
    }

    @Override
    public Object getContactsByJid(String jid, Continuation continuation) {
        return run(() -> queryContacts(byRawContact("r.chatAddress = ?"), jid), continuation);
    }

    /** Name rows: a contact's name and id, its chat address, and whether a CommPortal (CP) raw contact holds it. */
    private static final String NAMES = "SELECT d.id, COALESCE(d.displayName, '') AS displayName, r.chatAddress, "
            + "MAX(r.contactType = ?) AS isCommPortal FROM DisplayContact d JOIN RawContact r ON r.displayContactId = d.id ";

    private List<ChatContact> queryNames(String sql, Object... args) {
        Cursor cursor = query(sql, args);
        try {
            List<ChatContact> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new ChatContact(string(cursor, "displayName"), string(cursor, "id"), flag(cursor, "isCommPortal"),
                        string(cursor, "chatAddress")));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public Object getNamesByChatAddress(String chatAddress, Continuation continuation) {
        return run(() -> queryNames(NAMES + "WHERE r.chatAddress = ? GROUP BY d.id", ConnectionMode.CP.name(), chatAddress),
                continuation);
    }

    @Override
    public Object getAllContactNames(Continuation continuation) {
        return run(() -> queryNames(NAMES + "WHERE r.chatAddress IS NOT NULL GROUP BY d.id, r.chatAddress",
                ConnectionMode.CP.name()), continuation);
    }

    @Override
    public Object deleteContactsByGroupId(long groupId, Continuation continuation) {
        return RoomCoroutines.executeInTransactionCoroutine(db, true, () -> {
            db.beginTransaction();
            try {
                int rows = write("DELETE FROM RawContact WHERE contactGroupId = ?", groupId);
                write("DELETE FROM DisplayContact WHERE groupId IS NULL AND id NOT IN "
                        + "(SELECT displayContactId FROM RawContact WHERE displayContactId IS NOT NULL)");
                db.setTransactionSuccessful();
                return rows;
            } finally {
                db.endTransaction();
            }
        }, continuation);
    }
}
