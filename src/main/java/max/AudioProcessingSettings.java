/*
 * Immutable value holding an audio device id, a config name, a profile and three processing
 * switches (software, hardware, automatic gain control). Equality and hashing cover all six
 * fields, null strings included, while toString shows only the hardware and software switches. The
 * second constructor lets callers leave automatic gain control at its default through a bit mask.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class AudioProcessingSettings {

    public final String configName;

    public final String deviceId;

    public final boolean hardwareProcessing;

    public final boolean automaticGainControl;

    public final String profile;

    public final boolean softwareProcessing;

    /**
     * Parameter order differs from field order: deviceId comes before configName here.
     */
    public AudioProcessingSettings(String deviceId, String configName, String profile, boolean softwareProcessing, boolean hardwareProcessing, boolean automaticGainControl) {
        this.deviceId = deviceId;
        this.configName = configName;
        this.profile = profile;
        this.softwareProcessing = softwareProcessing;
        this.hardwareProcessing = hardwareProcessing;
        this.automaticGainControl = automaticGainControl;
    }

    @Override
    public String toString() {
        return "Audio Processing settings: HW=" + this.hardwareProcessing + " SW=" + this.softwareProcessing;
    }

    // Bit 0x20 of defaultsMask makes automaticGainControl default to false.
    public AudioProcessingSettings(String deviceId, String configName, String profile, boolean softwareProcessing, boolean hardwareProcessing, boolean automaticGainControl, int defaultsMask) {
        // Only bit 0x20 is read; e.g. mask 0x20 with automaticGainControl true stores false, mask
        // 0 keeps true, and other bits are ignored.
        this(deviceId, configName, profile, softwareProcessing, hardwareProcessing, (defaultsMask & 0x20) != 0 ? false : automaticGainControl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioProcessingSettings)) {
            return false;
        }
        AudioProcessingSettings other = (AudioProcessingSettings) o;
        if (!Intrinsics.areEqual(this.deviceId, other.deviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.configName, other.configName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.profile, other.profile)) {
            return false;
        }
        if (this.softwareProcessing != other.softwareProcessing) {
            return false;
        }
        if (this.hardwareProcessing != other.hardwareProcessing) {
            return false;
        }
        return this.automaticGainControl == other.automaticGainControl;
    }

    @Override
    public int hashCode() {
        String deviceId = this.deviceId;
        int i = (deviceId == null ? 0 : deviceId.hashCode()) * 31;
        String configName = this.configName;
        int i1 = (i + (configName == null ? 0 : configName.hashCode())) * 31;
        String profile = this.profile;
        int i2 = (i1 + (profile != null ? profile.hashCode() : 0)) * 31;
        int software = this.softwareProcessing ? 1 : 0;
        int i3 = (i2 + (software != 0 ? 1 : software)) * 31;
        int hardware = this.hardwareProcessing ? 1 : 0;
        int i4 = (i3 + (hardware != 0 ? 1 : hardware)) * 31;
        int gainControl = this.automaticGainControl ? 1 : 0;
        return i4 + (gainControl == 0 ? gainControl : 1);
    }
}
