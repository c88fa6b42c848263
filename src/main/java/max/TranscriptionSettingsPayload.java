package max;

import com.cysadex.engine.ServerEntity;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON data holding the transcription-enabled setting.
 */
public final class TranscriptionSettingsPayload extends JsonDataPayload {

    /**
     * Java's default leaves this false until set.
     */
    public boolean enabled;
    public final ClassOfService settings;
    

    /**
     * Construct a payload for the given settings.
     *
     * @param settings the Cos whose transcription settings this payload belongs to
     */
    public TranscriptionSettingsPayload(ClassOfService settings) {
        super(ServerEntity.TRANSCRIPTION_SETTINGS);
        Intrinsics.checkNotNullParameter(settings, "siCos");
        this.settings = settings;
    }

    @Override
    public String getData() {
        // Serialises only enabled, e.g. {"Enabled":true}; settings is not included.
        return "{\"Enabled\":" + enabled + "}";
    }
}
