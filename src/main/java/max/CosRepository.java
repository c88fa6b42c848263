package max;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Holds the CoS values in use: the RawCos last read from the database, replaced by
 * CosSettings.refreshCosValues.
 */
public final class CosRepository implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(CosRepository.class);
    public final boolean nativeVoiceSupported;
    public final BrandingUtils brandingUtils;
    public final Broadcaster broadcaster;
    public final RawCosRepository rawCosRepository;
    public final NativeTelephony nativeTelephony;
    /** Set by the first readCos; before it a CoS change is the initial retrieval. */
    public boolean initialized;
    public RawCos cos;

    public CosRepository(boolean nativeVoiceSupported, BrandingUtils brandingUtils, Broadcaster broadcaster, RawCosRepository rawCosRepository, NativeTelephony nativeTelephony) {
        Intrinsics.checkNotNullParameter(rawCosRepository, "rawCosRepository");
        this.nativeVoiceSupported = nativeVoiceSupported;
        this.brandingUtils = brandingUtils;
        this.broadcaster = broadcaster;
        this.rawCosRepository = rawCosRepository;
        this.nativeTelephony = nativeTelephony;
        this.cos = rawCosRepository.getRawCos();
    }

    /** Reads the stored RawCos; from then on CoS changes count as changes. */
    public final RawCos readCos() {
        RawCos stored = rawCosRepository.getRawCos();
        initialized = true;
        return stored;
    }

    /** Native voice can only be active on a device with telephony. */
    public final boolean isNativeVoiceActive() {
        return nativeVoiceSupported && nativeTelephony.hasTelephony();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
