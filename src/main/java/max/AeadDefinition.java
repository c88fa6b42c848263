/*
 * Builds a Tink Aead primitive. A keyset is read from shared preferences, or generated from the
 * AES128_GCM template when none is stored. That keyset is kept encrypted under a key in the
 * Android Keystore.
 */
package max;

import android.content.Context;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class AeadDefinition extends Lambda implements Function2 {
    public static final AeadDefinition INSTANCE = new AeadDefinition();

    public AeadDefinition() {
        super(2);
    }

    /**
     * SneakyThrows lets the checked GeneralSecurityException and IOException from the keyset
     * builder and getPrimitive escape without a throws clause.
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
        // withSharedPref takes the keyset name and the preferences file that holds it. The master
        // key URI uses the androidx security default alias.
        Object primitive = new AndroidKeysetManager.Builder().withSharedPref(resolveContext, "__androidx_security_crypto_max_tink_keyset__", "AeadHolder").withKeyTemplate(KeyTemplates.get("AES128_GCM")).withMasterKeyUri("android-keystore://_androidx_security_master_key_").build().getKeysetHandle().getPrimitive(Aead.class);
        Intrinsics.checkNotNullExpressionValue(primitive, "Builder()\n            .w…imitive(Aead::class.java)");
        return (Aead) primitive;
    }
}
