/*
 * Coroutine body that deletes one row from the platform contacts Groups table, matched by the
 * captured group's android id. It logs the outcome with the account name hashed, and it returns
 * TRUE when at least one row was removed. invoke builds a fresh instance for the given
 * continuation and runs it at once. create is the copy path used by the coroutine machinery; both
 * carry the same params and resolver.
 */
package max;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.ContactsContract;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.cysadex.contacts.repository.NativeContactsHelper$deleteMaXContactGroupFromNativeDb$2", f = "NativeContactsHelper.kt", l = {}, m = "invokeSuspend")
public final class DeleteGroupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ContactGroupEntity params;

    public final NativeContactsHelper resolver;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return new DeleteGroupCoroutine(params, resolver, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure; the body has no suspension points,
        // so this only checks the initial input.
        ResultKt.throwOnFailure(obj);
        String str = params.accountName;
        String str2 = params.accountType;
        ContentResolver contentResolver = resolver.context.getContentResolver();
        Uri uri = ContactsContract.Groups.CONTENT_URI;

        // The primary-key selection is bound as an argument, so at most one group matches; the
        // return value is the number of rows removed.
        int deleted = contentResolver.delete(uri, "_id=?", new String[]{String.valueOf(params.androidGroupId)});
        // Any count other than exactly one is logged as an error, including 0 when the id no
        // longer exists.
        if (deleted != 1) {
            AppLog2 access$getLOG$cp = NativeContactsHelper.LOG;
            access$getLOG$cp.error("Deleted " + deleted + " when deleting groupId = " + params.androidGroupId + " for " + PiiRedactor.instance.hash(str) + " : " + str2);
        } else {
            AppLog2 access$getLOG$cp2 = NativeContactsHelper.LOG;
            access$getLOG$cp2.info("Deleted contact group with id = " + params.androidGroupId + " for " + PiiRedactor.instance.hash(str) + " : " + str2);
        }
        // A count of 0 returns FALSE; any positive count, even one that was logged as an error
        // above, returns TRUE.
        if (deleted <= 0) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    public DeleteGroupCoroutine(ContactGroupEntity s, NativeContactsHelper cr, Continuation<? super DeleteGroupCoroutine> continuation) {
        // Arity 2 matches the Function2 this lambda implements.
        super(2, (Continuation) continuation);
        params = s;
        resolver = cr;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteGroupCoroutine(params, resolver, (Continuation) continuation);
    }
}
