/*
 * Holds an account, an integer mode, a Google sign-in account and a version code as a
 * safe-parcelable value, and writes them into a Parcel as numbered fields. The four-argument
 * constructor takes the version as given, while the three-argument one fixes it at 2. CREATOR is
 * the AccountRequestCreator instance that Android uses to rebuild objects of this class.
 */
package max;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();
    public final int versionCode;

    public final Account account;
    public final int mode;
    public final GoogleSignInAccount signInAccount;

    public AccountRequest(int versionCode, Account account, int mode, GoogleSignInAccount signInAccount) {
        this.versionCode = versionCode;
        this.account = account;
        this.mode = mode;
        this.signInAccount = signInAccount;
    }


    @Override public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here is handed back to SafeParcelWriter.j after every field is
        // written, so the two calls must stay paired around the field writes.
        int beginHeader = SafeParcelWriter.g(parcel, 20293);
        int versionCode = this.versionCode;
        // Field numbers 1 to 4 carry versionCode, account, mode and signInAccount in that order,
        // and whatever reads the parcel must use the same numbers.
        SafeParcelWriter.h(parcel, 1, 4);
        parcel.writeInt(versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, this.account, flags, false);
        int mode = this.mode;
        SafeParcelWriter.h(parcel, 3, 4);
        parcel.writeInt(mode);
        SafeParcelWriter.writeParcelable(parcel, 4, this.signInAccount, flags, false);
        SafeParcelWriter.j(parcel, beginHeader);
    }

    /**
     * Defaults versionCode to 2 for callers that don't supply one.
     */
    public AccountRequest(Account account, int mode, GoogleSignInAccount signInAccount) {
        this.versionCode = 2;
        this.account = account;
        this.mode = mode;
        this.signInAccount = signInAccount;
    }
}
