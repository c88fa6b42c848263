/*
 * Coroutine body that syncs a contact's avatar into the device's native contacts database. It
 * reads the raw contact's data rows and, for each photo row, asks a ContactWriter bound to the raw
 * contact id and the batch operation to update the photo if it differs. When no photo row yields a
 * non-null blob, it adds the contact's photo instead. Both cursors are closed through
 * closeFinally, which keeps the original exception if closing also fails.
 */
package max;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.cysadex.contacts.repository.NativeContactsHelper$updateContactAvatarInNativeDb$2", f = "NativeContactsHelper.kt", l = {}, m = "invokeSuspend")
public final class AvatarUpdateContinuation extends SuspendLambda implements Function2 {
    public final Contact $contact;
    public final BatchOperation $account;
    public final NativeContactsHelper this$0;

    public AvatarUpdateContinuation(Contact contact, BatchOperation batchOperation, NativeContactsHelper nativeContactsHelper, Continuation<? super AvatarUpdateContinuation> continuation) {
        super(2, continuation);
        this.$contact = contact;
        this.$account = batchOperation;
        this.this$0 = nativeContactsHelper;
    }

    @Override // max.SuspendLambda
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Builds a fresh instance with the same captured contact, batch and helper, because each
        // coroutine start needs its own state object.
        return (Continuation<Unit>) (Continuation) new AvatarUpdateContinuation(this.$contact, this.$account, this.this$0, (Continuation) continuation);
    }

    @Override // max.Function2
    public Object invoke(Object obj, Object obj2) {
        // Runs the body at once on a new instance and returns Unit, since the body has no
        // suspension points.
        new AvatarUpdateContinuation(this.$contact, this.$account, this.this$0, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override // max.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        Long rawContactIdValue = this.$contact.displayContact.androidRawContactId;
        // A missing raw contact id becomes -1, which is appended to the raw contacts URI instead
        // of failing.
        long rawContactId = rawContactIdValue == null ? -1L : rawContactIdValue;
        Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
        ContactWriter contactOp = new ContactWriter(rawContactId, this.$account, true);
        NativeContactsHelper helper = this.this$0;
        Contact contact = this.$contact;
        // The sourceid result is only a gate: the data rows are read only when this cursor is
        // non-null.
        Cursor rawContactCursor = helper.context.getContentResolver().query(rawContactUri, new String[]{"sourceid"}, null, null, null);
        if (rawContactCursor != null) {
            Throwable rawContactError = null;
            try {
                // Reads the raw contact's rows through its "data" sub-path, taking column 0 as the
                // row id, 2 as the MIME type and 12 as the photo blob.
                Uri dataUri = Uri.withAppendedPath(rawContactUri, "data");
                Cursor dataCursor = helper.context.getContentResolver().query(dataUri, DataColumns.PROJECTION, null, null, null);
                if (dataCursor != null) {
                    Throwable dataError = null;
                    try {
                        dataCursor.moveToPosition(-1);
                        byte[] photo = null;
                        while (dataCursor.moveToNext()) {
                            long id = dataCursor.getLong(0);
                            String mimeType = dataCursor.getString(2);
                            Uri dataRowUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
                            if ("vnd.android.cursor.item/photo".equals(mimeType)) {
                                // With several photo rows, each one is compared and photo keeps
                                // the last blob read. A null blob sets photo back to null, so the
                                // add below still runs.
                                photo = dataCursor.getBlob(12);
                                contactOp.updatePhotoIfChanged(photo, contact.getPhoto(), dataRowUri);
                            }
                        }
                        // No existing photo row, so the avatar has to be added
                        if (photo == null) {
                            contactOp.addPhoto(contact.getPhoto());
                        }
                    } catch (Throwable t) {
                        // The throwable is recorded so that closeFinally can attach a failure on
                        // close to it instead of hiding it.
                        dataError = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(dataCursor, dataError);
                    }
                }
            } catch (Throwable t) {
                rawContactError = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(rawContactCursor, rawContactError);
            }
        }
        return Unit.INSTANCE;
    }
}
