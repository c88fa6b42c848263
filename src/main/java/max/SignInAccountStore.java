/*
 * Reads the saved Google sign-in account from the app's shared preferences, through one lazily
 * created process-wide instance. A default entry holds an account key, and the account's JSON is
 * stored under that key with a prefix; getSavedAccount reads the first, then parses the second.
 * Preference reads go through a per-instance lock and singleton creation through a static lock.
 */
package max;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class SignInAccountStore {

    @GuardedBy("sLk")
    public static SignInAccountStore instance;
    public static final Lock instanceLock = new ReentrantLock();

    public final Lock lock = new ReentrantLock();
    @GuardedBy("mLk")
    public final SharedPreferences prefs;

    public SignInAccountStore(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    /**
     * Gets instance of this class.
     */
    @RecentlyNonNull
    public static SignInAccountStore getInstance(@RecentlyNonNull Context context) {
        Objects.requireNonNull(context, "null reference");
        instanceLock.lock();
        try {
            if (instance == null) {
                // Storing the application context means the singleton never keeps the
                // shorter-lived context a caller may pass in.
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /**
     * Returns the most-recently-saved {@code GoogleSignInAccount} or null if there is none.
     */
    @RecentlyNullable
    public GoogleSignInAccount getSavedAccount() {
        String s = readPref("defaultGoogleSignInAccount");
        GoogleSignInAccount account = null;
        // A null or empty default entry means no account, and the second read is skipped.
        if (!TextUtils.isEmpty(s)) {
            // Example: a default value of "abc" reads the key "googleSignInAccount:abc".
            String json = readPref("googleSignInAccount" + ":" + s);
            if (json != null) {
                try {
                    account = GoogleSignInAccount.zab(json);
                } catch (JSONException e) {
                    // An unparsable entry counts as no saved account
                }
            }
        }
        return account;
    }

    public final String readPref(String key) {
        lock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }

}
