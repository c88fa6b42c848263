/*
 * Queues Android contacts-provider operations for one raw contact into a shared BatchOperation;
 * nothing here runs them. A constructor first appends either an update of an existing raw contact
 * (marking the name verified) or an insert of a new one. Each later add, update or delete call
 * appends one more operation to the same batch. The add methods reuse the single values field:
 * they clear it, fill one data row and call insert(), which links the row to the raw contact by ID
 * or, for a new contact, by back reference to the constructor's insert.
 */
package max;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.cysadex.global.App;

import java.util.Arrays;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import coil.Coil;
import coil.ImageLoader;

public final class ContactWriter {
    public static final AppLog2 log = new AppLog2(ContactWriter.class);

    /**
     * Receives every operation this writer builds; the writer only appends to it.
     */
    public final BatchOperation batch;
    /**
     * Sent as the caller_is_syncadapter query parameter on every URI this writer targets.
     */
    public final boolean syncAdapter;
    /**
     * Shared scratch row: add methods clear and refill it for each data row, while putIfChanged
     * accumulates into it for a following update().
     */
    public final ContentValues values;
    /**
     * True for the constructor's operation and for the next one queued; insert(), update() and
     * delete() set it to false after use, so no later operation from this writer is a yield point.
     */
    public boolean yieldAllowed;
    /**
     * When true, data rows take RAW_CONTACT_ID from the result of the batch operation at
     * backReferenceIndex rather than from rawContactId.
     */
    public boolean useBackReference;
    public int backReferenceIndex;
    /**
     * Holds the builder of the most recently queued operation; each queuing method replaces it.
     */
    public ContentProviderOperation.Builder builder;
    /**
     * Used only when useBackReference is false; the insert constructor leaves it at 0.
     */
    public long rawContactId;

    // Constructs a Writer used just for updating the contact. For
    // creating a contact, use the other constructor.
    public ContactWriter(long rawContactId, BatchOperation batchOperation, boolean syncAdapter) {
        super();
        Intrinsics.checkNotNullParameter(batchOperation, "batchOperation");
        batch = batchOperation;
        this.syncAdapter = syncAdapter;
        this.values = new ContentValues();
        yieldAllowed = true;
        this.useBackReference = false;
        this.rawContactId = rawContactId;

        // Set the 'name verified' flag.
        values.put("name_verified", 1);

        // The update targets this raw contact's own row and is queued at once, so it sits ahead of
        // any data rows this writer adds.
        Uri uri = ContentUris.withAppendedId(
                ContactsContract.RawContacts.CONTENT_URI,
                rawContactId);
        Intrinsics.checkNotNullExpressionValue(uri, "withAppendedId(RawContac\u2026ONTENT_URI, rawContactId)");
        this.builder = ContentProviderOperation.newUpdate(addCallerIsSyncAdapter(uri))
            .withYieldAllowed(true);
        Intrinsics.checkNotNullExpressionValue(builder, "newUpdate(addCallerIsSyn\u2026ieldAllowed(yieldAllowed)");
        builder.withValues(values);
        ContentProviderOperation operation = this.builder.build();
        Intrinsics.checkNotNullExpressionValue(operation, "builder!!.build()");
        batchOperation.operations.add(operation);
    }

    // Constructs a Writer that inserts a new raw contact; later data
    // rows refer back to that insert.
    public ContactWriter(Contact contact, String accountName, BatchOperation batchOperation, boolean syncAdapter) {
        super();
        Intrinsics.checkNotNullParameter(contact, "contact");
        Intrinsics.checkNotNullParameter(batchOperation, "batchOperation");
        batch = batchOperation;
        this.syncAdapter = syncAdapter;
        this.values = new ContentValues();
        yieldAllowed = true;
        // Read before the raw-contact insert below is appended; later data inserts pass it to
        // withValueBackReference to get that insert's new ID.
        this.backReferenceIndex = batchOperation.size();
        this.useBackReference = true;
        values.put(ContactsContract.RawContacts.SOURCE_ID, contact.displayContact.id);
        PreferenceStore2 store = PreferenceStore2.INSTANCE;
        values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, PreferenceStore2.keyPrefix);
        values.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
        // Suspended mode keeps the provider from changing this raw contact's aggregation while the
        // mode stays set.
        values.put(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED);
        values.put("name_verified", 1);
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "CONTENT_URI");
        this.builder = ContentProviderOperation.newInsert(addCallerIsSyncAdapter(uri))
            .withYieldAllowed(true);
        Intrinsics.checkNotNullExpressionValue(builder, "newInsert(addCallerIsSyn\u2026ieldAllowed(yieldAllowed)");
        builder.withValues(values);
        ContentProviderOperation operation = this.builder.build();
        Intrinsics.checkNotNullExpressionValue(operation, "builder!!.build()");
        batchOperation.operations.add(operation);
    }

    /**
     * Appends the writer's flag as text. For example, with syncAdapter true the URI gains
     * caller_is_syncadapter=true, which tells the contacts provider the change comes from a sync
     * adapter.
     */
    public final Uri addCallerIsSyncAdapter(Uri uri) {
        boolean isSyncAdapter = syncAdapter;
        Intrinsics.checkNotNullParameter(uri, "uri");
        Uri uri2 = uri.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, String.valueOf(isSyncAdapter))
            .build();
        Intrinsics.checkNotNullExpressionValue(uri2, "uri.buildUpon().appendQu\u2026g()\n            ).build()");
        return uri2;
    }

    /**
     * Queues an IM data row with a custom MIME type and the address in the Im DATA column; null or
     * empty input returns before values is touched.
     */
    public final void addIm(String imAddress) {
        boolean isEmpty = false;
        if (imAddress == null || imAddress.length() == 0) {
            isEmpty = true;
        }
        if (isEmpty) {
            return;
        }

        values.clear();
        values.put(ContactsContract.Data.MIMETYPE, "vnd.com.cysadex.accession.android/im");
        values.put(ContactsContract.CommonDataKinds.Im.DATA, imAddress);
        insert();
    }

    /**
     * Queues a delete of the row at uri with no values; the URI still gets the sync-adapter
     * parameter.
     */
    public final void delete(Uri uri) {
        this.builder = ContentProviderOperation.newDelete(addCallerIsSyncAdapter(uri))
            .withYieldAllowed(yieldAllowed);
        Intrinsics.checkNotNullExpressionValue(builder, "newDelete(addCallerIsSyn\u2026ieldAllowed(yieldAllowed)");
        yieldAllowed = false;
        BatchOperation batchOperation = batch;
        ContentProviderOperation operation = builder.build();
        Intrinsics.checkNotNullExpressionValue(operation, "builder!!.build()");
        Objects.requireNonNull(batchOperation);
        batchOperation.operations.add(operation);
    }

    /**
     * Queues an email row of the given type; null or empty input queues nothing. IS_PRIMARY is
     * written only when isPrimary is true, so false simply leaves the column out.
     */
    public final void addEmail(String email, int type, boolean isPrimary) {
        boolean isEmpty = false;
        if (email == null || email.length() == 0) {
            isEmpty = true;
        }
        if (isEmpty) {
            return;
        }

        // Add an email entry.
        values.clear();
        values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
        values.put(ContactsContract.CommonDataKinds.Email.TYPE, type);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        // The value of is_primary is set to the provided preference
        if (isPrimary) {
            values.put(ContactsContract.Contacts.Data.IS_PRIMARY, 1);
        }

        insert();
    }

    /**
     * Queues values as a new Data row; callers must set MIMETYPE and the data columns first. For
     * an existing contact the raw-contact ID is written into values. For a new one,
     * withValueBackReference fills RAW_CONTACT_ID from the result of the operation at
     * backReferenceIndex, the new raw contact's ID.
     */
    public final void insert() {
        if (!useBackReference) {
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        }
        Uri uri = ContactsContract.Data.CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "CONTENT_URI");
        boolean z = yieldAllowed;
        this.builder = ContentProviderOperation.newInsert(addCallerIsSyncAdapter(uri))
            .withYieldAllowed(z);
        Intrinsics.checkNotNullExpressionValue(builder, "newInsert(addCallerIsSyn\u2026ieldAllowed(yieldAllowed)");
        builder.withValues(values);
        if (useBackReference) {
            ContentProviderOperation.Builder builder = this.builder;
            Intrinsics.checkNotNull(builder);
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReferenceIndex);
        }
        // From here on, operations from this writer are queued without yield points.
        this.yieldAllowed = false;
        BatchOperation batchOperation = batch;
        ContentProviderOperation.Builder builder2 = this.builder;
        Intrinsics.checkNotNull(builder2);
        ContentProviderOperation operation = builder2.build();
        Intrinsics.checkNotNullExpressionValue(operation, "builder!!.build()");
        Objects.requireNonNull(batchOperation);
        batchOperation.operations.add(operation);
    }

    /**
     * Returns early only when both are null. An empty title with a null company passes that check
     * but leaves values empty, so nothing is queued. Example: title "Lead" and company null queue
     * a row holding only TITLE and MIMETYPE.
     */
    public final void addOrganization(String title, String company) {
        if (title == null && company == null) {
            return;
        }
        values.clear();
        boolean companyEmpty = false;
        if (!(title == null || title.length() == 0)) {
            values.put(ContactsContract.CommonDataKinds.Organization.TITLE, title);
        }
        if (company == null || company.length() == 0) {
            companyEmpty = true;
        }
        if (!companyEmpty) {
            values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, company);
        }
        if (values.size() > 0) {
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            insert();
        }
    }

    /**
     * There is no early return here. If both names are null or empty, values stays empty and the
     * size check skips the insert.
     */
    public final void addName(String givenName, String familyName) {
        values.clear();
        boolean familyNameEmpty = false;
        if (!(givenName == null || givenName.length() == 0)) {
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, givenName);
        }
        if (familyName == null || familyName.length() == 0) {
            familyNameEmpty = true;
        }
        if (!familyNameEmpty) {
            values.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, familyName);
        }
        if (this.values.size() > 0) {
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            insert();
        }
    }

    /**
     * The nickname goes into the Nickname NAME column; null or empty input queues nothing.
     */
    public final void addNickname(String nickname) {
        if (nickname == null || nickname.length() == 0) {
            return;
        }

        values.clear();
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Nickname.NAME, nickname);
        insert();
    }

    /**
     * Same shape as addEmail: the number is stored as given with its type, and IS_PRIMARY is added
     * only when requested.
     */
    public final void addPhone(String number, int type, boolean isPrimary) {
        boolean isEmpty = false;
        if (number == null || number.length() == 0) {
            isEmpty = true;
        }
        if (isEmpty) {
            return;
        }

        // Add a phone entry.
        values.clear();
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

        // is_primary is set to the provided preference
        if (isPrimary) {
            values.put(ContactsContract.Contacts.Data.IS_PRIMARY, 1);
        }
        insert();
    }

    /**
     * Only null is skipped; an empty array still queues a photo row. The image cache is cleared as
     * soon as the row is queued, before the batch runs.
     */
    public final void addPhoto(byte[] photo) {
        if (photo == null) {
            return;
        }

        values.clear();
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
        insert();

        clearImageCache();
    }

    /**
     * Null or empty notes queue nothing; otherwise one Note row holds the text.
     */
    public final void addNote(String note) {
        boolean isEmpty = false;
        if (note == null || note.length() == 0) {
            isEmpty = true;
        }
        if (isEmpty) {
            return;
        }

        values.clear();
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Note.NOTE, note);
        insert();
    }

    /**
     * Queues an update carrying whatever values holds at this moment, so callers fill values
     * first, through the updateOrDelete methods, updatePhotoIfChanged or putIfChanged.
     */
    public final void update(Uri uri) {
        ContentProviderOperation.Builder newUpdate = ContentProviderOperation.newUpdate(addCallerIsSyncAdapter(uri));
        this.builder = newUpdate.withYieldAllowed(yieldAllowed);
        Intrinsics.checkNotNullExpressionValue(builder, "newUpdate(addCallerIsSyn\u2026ieldAllowed(yieldAllowed)");
        this.builder = builder.withValues(values);
        this.yieldAllowed = false;
        BatchOperation batchOperation = batch;
        ContentProviderOperation.Builder builder2 = this.builder;
        Intrinsics.checkNotNull(builder2);
        ContentProviderOperation operation = builder2.build();
        Intrinsics.checkNotNullExpressionValue(operation, "builder!!.build()");
        Objects.requireNonNull(batchOperation);
        batchOperation.operations.add(operation);
    }

    /**
     * Empties the app image loader's memory cache and bitmap pool, so images decoded from an
     * earlier photo are not reused from memory.
     */
    public final void clearImageCache() {
        log.debug("Clear image cache");
        App.Companion app = App.Companion;
        ImageLoader imageCache = Coil.imageLoader(App.getContext());
        imageCache.getMemoryCache().clear();
        imageCache.getBitmapPool().clear();
    }

    /**
     * Chooses between delete, update and nothing for a single-value data row; a null or empty new
     * value deletes the row at uri. Example: old "123" with primary 0 and new "123" with primary 1
     * queue an update setting DATA1 to "123" and IS_PRIMARY to 1. The same value with equal flags
     * queues nothing.
     */
    public final void updateOrDeleteValue(
        String oldValue,
        String newValue,
        int oldPrimary,
        int newPrimary,
        Uri uri
    ) {
        Objects.requireNonNull(log);

        values.clear();
        if (newValue == null || newValue.length() == 0) {
            delete(uri);
            return;
        }
        // If both the value and the primary flag
        // match, nothing is queued.
        if (!TextUtils.equals(newValue, oldValue) || newPrimary != oldPrimary) {
            values.put(ContactsContract.Data.DATA1, newValue);
            // The IS_PRIMARY name is taken from Phone but is the shared Data column, so it applies
            // to whatever data row uri points at.
            values.put(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY, Integer.valueOf(newPrimary));
            update(uri);
        }
    }

    /**
     * Two nulls count as equal, and a
     * null new value is stored as null. values is not cleared, so changes build up for the next
     * update().
     */
    public final void putIfChanged(
        String column,
        String oldValue,
        String newValue
    ) {
        // Only differing pairs are written, so a column whose value is unchanged stays out of the
        // next update.
        if (!TextUtils.equals(oldValue, newValue)) {
            values.put(column, newValue);
        }
    }

    /**
     * Makes the same choice as updateOrDeleteValue, but uri must be non-null. Here values is
     * cleared only after the empty check, on the update path.
     */
    public final void updateOrDeleteChecked(
        String oldValue,
        String newValue,
        int oldPrimary,
        int newPrimary,
        Uri uri
    ) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Objects.requireNonNull(log);
        if (newValue == null || newValue.length() == 0) {
            delete(uri);
            return;
        }

        this.values.clear();
        if (!TextUtils.equals(newValue, oldValue) || newPrimary != oldPrimary) {
            values.put(ContactsContract.Data.DATA1, newValue);
            values.put(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY, Integer.valueOf(newPrimary));
            update(uri);
        }
    }

    /**
     * Arrays.equals compares contents and treats two nulls as equal, so a missing old photo with a
     * new one queues an update. A null new photo deletes the row at uri. Both of those paths clear
     * the image cache; an unchanged photo queues nothing and keeps the cache.
     */
    public final void updatePhotoIfChanged(
        byte[] oldPhoto,
        byte[] newPhoto,
        Uri uri
    ) {
        Objects.requireNonNull(log);
        this.values.clear();
        if (newPhoto != null) {
            // Only update when the photo data has changed.
            if (!Arrays.equals(oldPhoto, newPhoto)) {
                values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, newPhoto);
                update(uri);
                clearImageCache();
            }
        } else {
            delete(uri);
            clearImageCache();
        }
    }
}
