package max;

import android.content.Context;

import androidx.security.crypto.EncryptedFile;
import androidx.security.crypto.MasterKey;

import java.io.File;
import java.util.Map;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;
import kotlin.jvm.internal.Intrinsics;

public final class BssidMappingStore {
    public static final AppLog2 LOG = new AppLog2(BssidMappingStore.class);
    public final Context context;
    public final ContactsStore networkRepository;
    public final File mappingFile;
    public JsonAdapter<Map<String, EmergencyLocation>> mappings;

    public BssidMappingStore(
        final Context context,
        final ContactsStore networkRepository
    ) {
        this.context = context;
        this.networkRepository = networkRepository;

        // Kept in app-private storage, and the same file backs createEncryptedFile.
        mappingFile = new File(context.getFilesDir(), "BSSIDMappings.txt");
        final var builder = new Moshi.Builder();
        builder.add(new KotlinJsonAdapterFactory());

        // Adapter for the map of string keys to EmergencyLocation.
        mappings = builder.build().adapter(
            Types.newParameterizedType(Map.class, String.class, EmergencyLocation.class));
    }

    public final boolean deleteMappingFile() {
        // False when the file is missing or cannot be deleted.
        return mappingFile.exists() ? mappingFile.delete() : false;
    }

    /**
     * Builds the AES256-GCM master key on every call. File contents are encrypted in 4 KB
     * segments. EncryptedFile refuses to write over an existing file, so deleteMappingFile clears
     * it first.
     */
    public final EncryptedFile createEncryptedFile() {
        final var builder = new MasterKey.Builder(this.context);
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
        final var masterKey = builder.build();

        final var file = new EncryptedFile.Builder(
            this.context,
            this.mappingFile,
            masterKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB).build();

        Intrinsics.checkNotNullExpressionValue(file, "Builder(\n            con\u2026KDF_4KB\n        ).build()");
        return file;
    }
}
