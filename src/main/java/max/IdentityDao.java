/*
 * Abstract data access for additional identities. Subclasses supply the queries, and
 * replaceIdentities combines two of them.
 */
package max;

import androidx.lifecycle.LiveData;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

public abstract class IdentityDao {
    public abstract void deleteAllIdentities();

    public abstract Object findIdentity(String str, Continuation<? super AdditionalIdentityModel> continuation);

    public abstract void insertIdentities(Iterable<AdditionalIdentityModel> iterable);

    public abstract LiveData<List<AdditionalIdentityModel>> observeIdentities();

    public abstract Object saveIdentity(AdditionalIdentityModel additionalIdentityModel, Continuation<? super Unit> continuation);

    public void replaceIdentities(Iterable<AdditionalIdentityModel> iterable) {
        Intrinsics.checkNotNullParameter(iterable, "identities");
        // Deletes before inserting so the stored identities end up being exactly the given ones;
        // an empty iterable leaves the store empty.
        deleteAllIdentities();
        insertIdentities(iterable);
    }
}
