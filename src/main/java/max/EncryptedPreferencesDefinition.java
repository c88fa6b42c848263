/*
 * Provides two encrypted stores. invoke opens an androidx EncryptedSharedPreferences file,
 * protected by a keystore-backed AES256_GCM master key. The nested Store builds an
 * EncryptedPreferences object with no arguments. Nothing in this file passes the SharedPreferences
 * instance to EncryptedPreferences.
 */
package max;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class EncryptedPreferencesDefinition extends Lambda implements Function2 {
    public static final EncryptedPreferencesDefinition INSTANCE = new EncryptedPreferencesDefinition();

    public EncryptedPreferencesDefinition() {
        super(2);
    }

    /**
     * SneakyThrows lets the GeneralSecurityException and IOException from MasterKey and
     * EncryptedSharedPreferences leave invoke without a throws clause.
     */
    @Override
    @lombok.SneakyThrows
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Context resolveContext = MiscUtilsKt.resolveContext($this$single);
        Intrinsics.checkNotNullParameter(resolveContext, "context");
        // Given only a Context, MasterKey.Builder uses the library's default keystore alias and
        // creates the key on first use.
        MasterKey build = new MasterKey.Builder(resolveContext).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder(context).setKeyS…cheme.AES256_GCM).build()");
        // Key names are encrypted with deterministic AES256_SIV, so a given name always maps to
        // the same stored entry and can be looked up. Values use AES256_GCM. The file name fixes
        // which preferences file is opened.
        SharedPreferences create = EncryptedSharedPreferences.create(resolveContext, "encrypted_shared_preferences", build, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        Intrinsics.checkNotNullExpressionValue(create, "create(\n            cont…heme.AES256_GCM\n        )");
        return create;
    }

    /**
     * Koin single definition of the EncryptedPreferences store. Constructed without arguments, so
     * nothing from the scope or parameters reaches EncryptedPreferences through it.
     */
    public static final class Store extends Lambda implements Function2 {
        public static final Store INSTANCE = new Store();

        public Store() {
            super(2);
        }

        @Override
        public final Object invoke(Object scope, Object parametersHolder) {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$single");
            Intrinsics.checkNotNullParameter((ParametersHolder) parametersHolder, "it");
            return new EncryptedPreferences();
        }
    }
}
