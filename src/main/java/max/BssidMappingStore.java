/*
 * Stores a map from Wi-Fi access-point BSSIDs to emergency locations as Moshi JSON in an
 * app-private file encrypted with an AES-256-GCM master key. Saving replaces the whole file: the
 * old file is moved aside first and put back if the write fails. Loading keeps the entries that
 * MacAddressFilter accepts and re-keys each one with UpperCaseKeyMapper. getBSSIDToLookup reads
 * the current BSSID from the network status, and getBSSIDLocation upper-cases it to look it up in
 * a loaded map.
 */
package max;

import android.content.Context;

import androidx.security.crypto.EncryptedFile;
import androidx.security.crypto.MasterKey;

import android.net.wifi.WifiInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import kotlin.Pair;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;
import kotlin.jvm.internal.Intrinsics;

public final class BssidMappingStore {
    public static final AppLog2 LOG = new AppLog2(BssidMappingStore.class);
    public final Context context;
    public final NetworkStatus networkRepository;
    public final File mappingFile;
    public JsonAdapter<Map<String, EmergencyLocation>> mappings;

    public BssidMappingStore(
        final Context context,
        final NetworkStatus networkRepository
    ) {
        this.context = context;
        this.networkRepository = networkRepository;

        // The same File is checked for existence, renamed, deleted and handed to EncryptedFile.
        mappingFile = new File(context.getFilesDir(), "BSSIDMappings.txt");
        final var builder = new Moshi.Builder();
        builder.add(new KotlinJsonAdapterFactory());

        // One adapter for the whole Map<String, EmergencyLocation> type serves both load and save.
        // KotlinJsonAdapterFactory lets Moshi build EmergencyLocation by reflection.
        mappings = builder.build().adapter(
            Types.newParameterizedType(Map.class, String.class, EmergencyLocation.class));
    }

    public final boolean deleteMappingFile() {
        // Returns false both when no file exists and when the delete fails.
        return mappingFile.exists() ? mappingFile.delete() : false;
    }

    /**
     * The mappings saved last, keyed by upper-case BSSID, without those whose BSSID is blank or
     * hidden. Empty when none are saved or the file cannot be read.
     */
    public final Map<String, EmergencyLocation> loadBssidMappings() {
        Map<String, EmergencyLocation> result = new HashMap<>();
        if (!mappingFile.exists()) {
            return result;
        }
        try (InputStream in = createEncryptedFile().openFileInput()) {
            // The whole decrypted file is read into memory. fromJson returns null for a JSON null,
            // and the next check treats that as no mappings.
            Map<String, EmergencyLocation> saved = mappings.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (saved != null) {
                for (EmergencyLocation location : saved.values()) {
                    // Boolean.TRUE.equals treats a null result from the filter as a rejection.
                    if (Boolean.TRUE.equals(MacAddressFilter.INSTANCE.invoke(location))) {
                        Pair<String, EmergencyLocation> entry = UpperCaseKeyMapper.INSTANCE.invoke(location);
                        // Only the saved values are used, and keys are rebuilt from each location,
                        // so two locations mapped to the same key leave just the later one in
                        // iteration order.
                        result.put(entry.getFirst(), entry.getSecond());
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("Failed to read the saved BSSID mappings", e);
        }
        return result;
    }

    /** Replaces the saved mappings with these. */
    public final void saveBssidMappings(Map<String, EmergencyLocation> bssidMappings) {
        final File previous = new File(mappingFile.getPath() + ".bak");
        // Removes any leftover backup before the current file is moved onto that name.
        previous.delete();
        final boolean kept = mappingFile.exists() && mappingFile.renameTo(previous);
        // EncryptedFile.openFileOutput refuses to write over an existing file, so the target must
        // be gone first.
        deleteMappingFile();
        try (OutputStream out = createEncryptedFile().openFileOutput()) {
            out.write(mappings.toJson(bssidMappings).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LOG.error("Failed to save the BSSID mappings", e);
            // The backup is restored only if one was really made. The partly written file is
            // deleted first so the rename back onto its name can proceed.
            if (kept) {
                deleteMappingFile();
                previous.renameTo(mappingFile);
            }
            return;
        }
        // After a successful write the backup is no longer needed.
        previous.delete();
    }

    /** The BSSID of the Wi-Fi access point the device is connected to, or null off Wi-Fi. */
    public final String getBSSIDToLookup() {
        WifiInfo info = networkRepository.getWifiInfo();
        return info == null ? null : info.getBSSID();
    }

    /** The mapped location of this BSSID, matched ignoring case; null when it has none. */
    public final EmergencyLocation getBSSIDLocation(String bssid, Map<String, EmergencyLocation> bssidMappings) {
        // Locale.ROOT keeps the upper-casing independent of the device language.
        return bssid == null ? null : bssidMappings.get(bssid.toUpperCase(Locale.ROOT));
    }

    /**
     * Lets checked keystore and I/O exceptions from the builders propagate without a throws
     * clause. Both callers catch them as Exception.
     */
    @lombok.SneakyThrows
    public final EncryptedFile createEncryptedFile() {
        // A master key and an EncryptedFile are built anew on every call, and the master key uses
        // the AES-256-GCM scheme.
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
