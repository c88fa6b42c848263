/*
 * Gives one shared access point to the app's SharedPreferences through static getters and setters.
 * Methods without a lazy flag use the file opened when the class loads; with lazy true they use an
 * instance resolved through Koin on first use. Writes go through edit().apply(), which updates
 * memory at once and writes to disk in the background. dumpPreferences writes a text listing of
 * any named preferences file, hashing whole entries or single values that hold personal data.
 * Class loading needs App's context to be ready; the Koin path needs a SharedPreferences
 * definition registered.
 */
package max;

import android.content.SharedPreferences;

import com.cysadex.global.App;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.Koin;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;
import kotlin.text.StringsKt;

public final class PreferenceStore2 implements KoinComponent {
    /**
     * INSTANCE must be created before prefsLazy, because the provider receives it as its
     * component.
     */
    public static final PreferenceStore2 INSTANCE = new PreferenceStore2();
    /**
     * The pattern rewrites only a package root followed by .cp. or .vm.; the fixed input does not
     * start with that root, so it is returned unchanged and ".account" is appended.
     */
    public static final String keyPrefix = Intrinsics.stringPlus(Pattern.compile("com\\.metaswitch\\.(cp|vm)\\.").matcher("com.cysadex.cp.New_Horizon_Communications_1216").replaceAll("com.cysadex."), ".account");
    /**
     * SYNCHRONIZED makes the Koin lookup run once, even when several threads read the value first
     * at the same time.
     */
    public static final Lazy<SharedPreferences> prefsLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new PreferenceStoreSharedPrefsProvider(INSTANCE, (Qualifier) null, (Function0) null));
    /**
     * Opened in private mode (0) when the class loads; used when lazy is false and by every method
     * without a lazy flag.
     */
    public static SharedPreferences prefs = App.getContext().getSharedPreferences("com.cysadex.cp.New_Horizon_Communications_1216.VMSharedPrefs", 0);

    public final String getKeyPrefix() {
        return keyPrefix;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static boolean hasKey(String key) {
        return prefs.contains(key);
    }

    /**
     * Reading and writing a key with the same lazy value is the only way to be sure both reach the
     * same SharedPreferences object.
     */
    public static SharedPreferences getPrefs(boolean lazy) {
        return lazy ? prefsLazy.getValue() : prefs;
    }

    public static String getString(String preferenceName, String defaultValue, boolean lazy) {
        Intrinsics.checkNotNullParameter(preferenceName, "preferenceName");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        // A missing key returns the non-null default; a key stored with another type makes
        // getString throw ClassCastException.
        String s = getPrefs(lazy).getString(preferenceName, defaultValue);
        Intrinsics.checkNotNull(s);
        return s;
    }

    public static String getStringOrNull(String preferenceName, boolean lazy) {
        Intrinsics.checkNotNullParameter(preferenceName, "preferenceName");
        return getPrefs(lazy).getString(preferenceName, (String) null);
    }

    public static void putString(String preferenceName, String value, boolean lazy) {
        Intrinsics.checkNotNullParameter(preferenceName, "preferenceName");
        // A null value is accepted and acts like removing the key.
        getPrefs(lazy).edit().putString(preferenceName, value).apply();
    }

    public static void putInt(String preferenceName, int value) {
        prefs.edit().putInt(preferenceName, value).apply();
    }

    public static void putLong(String preferenceName, long value) {
        prefs.edit().putLong(preferenceName, value).apply();
    }

    public static void remove(String preferenceName, boolean lazy) {
        Intrinsics.checkNotNullParameter(preferenceName, "preferenceName");
        getPrefs(lazy).edit().remove(preferenceName).apply();
    }

    public static void putBoolean(String preferenceName, boolean value) {
        Intrinsics.checkNotNullParameter(preferenceName, "preferenceName");
        prefs.edit().putBoolean(preferenceName, value).apply();
    }

    public static void dumpPreferences(StringBuilder result, String fileName) {
        // Every ".xml" in the name is removed, not only a trailing one; for example,
        // "settings.xml" becomes "settings", which is then opened as a preferences name.
        String filenameWithoutExtension = StringsKt.replace(fileName, ".xml", "", false);
        // Compared with the name without extension, exactly and case-sensitively.
        List<String> encryptedFiles = CollectionsKt.listOf(new String[]{"encrypted_shared_preferences", "DraftMessages"});
        result.append(filenameWithoutExtension).append("\n");
        // A name with no file behind it yields an empty map, so only the header line is written.
        Map<String, ?> keys = App.getContext().getSharedPreferences(filenameWithoutExtension, 0).getAll();
        // Outside the fully hashed files, only these keys get their value hashed; the key itself
        // is written in clear.
        List<String> sensitiveKeys = CollectionsKt.listOf(new String[]{"analytics base ID", "im_password",
                "com.cysadex.cp.New_Horizon_Communications_1216.dynamicPassword",
                "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.Key",
                "com.cysadex.cp.New_Horizon_Communications_1216.AMeetOptions.Secret", "last target number",
                "business group name", "calling party number", "QueuedIMs", "WiFiSSIDs", "SipCallID"});
        Intrinsics.checkNotNullExpressionValue(keys, "keys");
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (encryptedFiles.contains(filenameWithoutExtension)) {
                // Every key and value of these files is hashed before it is written out.
                PiiRedactor piiRedactor = PiiRedactor.instance;
                // Keys are padded to 66 characters with spaces. String.valueOf turns a
                // null value into "null" before hashing.
                result.append("  " + StringsKt.padEnd(piiRedactor.hash(key), 66, ' ') + " " + piiRedactor.hash(String.valueOf(value)) + "\n");
            } else {
                if (sensitiveKeys.contains(key)) {
                    value = PiiRedactor.instance.hash(String.valueOf(value));
                }
                Intrinsics.checkNotNullExpressionValue(key, "key");
                // Each line is two spaces, the key padded to 66 characters (longer keys are not
                // cut), a space, then the value; for example, key "volume" gets 60 spaces of
                // padding before " 5".
                result.append("  " + StringsKt.padEnd(key, 66, ' ') + " " + value + "\n");
            }
        }
    }

    @Override
    public Koin getKoin() {
        // Uses the global Koin context, whose root scope the lazy provider resolves against.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
