/*
 * Chooses per-device audio processing defaults and wraps a few AudioManager and AudioEffect calls.
 * When the class loads, the field initializers run in order, and then the static block picks the
 * first KNOWN_DEVICES entry that matches the running device. That choice fixes MATCHING_DEFAULTS
 * and ACTIVE_DEFAULTS for the life of the process. refresh() records in systemConfiguration
 * whether the output buffer size and sample rate are reported, getAudioProperty reads one
 * AudioManager property as an int, and enableEffect turns an effect on and reports whether that
 * worked.
 */
package max;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Build;

import com.cysadex.global.App;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class AudioDeviceHelper {
  public static final AudioDeviceHelper INSTANCE = new AudioDeviceHelper();

  /**
   * Declared before the static block, so it is already set when the block logs a match.
   */
  public static final AppLog2 LOG = new AppLog2(AudioDeviceHelper.class);

  /**
   * Only the static block reads this list, once at class load, so reassigning it afterwards leaves
   * MATCHING_DEFAULTS and ACTIVE_DEFAULTS unchanged.
   */
  public static List<AudioProcessingSettings> KNOWN_DEVICES =
      CollectionsKt.listOf(
          new AudioProcessingSettings[] {
            new AudioProcessingSettings("samsung", null, "GT-N7000", false, false, false, 32),
            new AudioProcessingSettings("samsung", "Nexus S", null, true, false, false, 32),
            new AudioProcessingSettings(
                "samsung", "Nexus S 4G", null, true, false, false, 32),
            new AudioProcessingSettings("HUAWEI", null, "hwU9202L", false, false, false, 32),
            new AudioProcessingSettings("HTC", null, "pyramid", false, false, false, 32),
            new AudioProcessingSettings("HTC", null, "holiday", true, true, false, 32),
            new AudioProcessingSettings("HTC", null, "evita", true, true, false, 32),
            new AudioProcessingSettings("HTC", null, "endeavoru", true, true, false, 32),
            new AudioProcessingSettings("HTC", null, "ville", true, true, false, 32),
            new AudioProcessingSettings("HTC", null, "primo", true, true, false, 32),
            new AudioProcessingSettings("HTC", null, "k2ul", true, true, false, 32),
            new AudioProcessingSettings("HTC", "HTC One M9", null, true, true, false, 32),
            new AudioProcessingSettings("HTC", null, "m7", true, true, false, 32),
            new AudioProcessingSettings("HTC", "HTC_D820ys", null, true, false, false, 32),
            new AudioProcessingSettings("intel", null, "noonhillL", false, false, false, 32),
            new AudioProcessingSettings("Motorola", "Xoom", null, false, false, false, 32),
            new AudioProcessingSettings("motorola", "XT1031", null, true, false, true),
            new AudioProcessingSettings("motorola", "XT1032", null, true, false, true),
            new AudioProcessingSettings("motorola", "XT1033", "falcon_umtsds", true, false, true),
            new AudioProcessingSettings("motorola", "XT1034", "falcon_umts", true, false, true),
            new AudioProcessingSettings("motorola", "XT1032", null, true, false, true),
            new AudioProcessingSettings("Xiaomi", null, "HM2,013023", true, false, false, 32),
            new AudioProcessingSettings(
                "Foxconn International Holdings Limited", "InFocus M320", null, true, false, false, 32),
            new AudioProcessingSettings("PLUM", "Z406", null, true, false, false, 32)
          });

  /**
   * Null when no entry in KNOWN_DEVICES matched this device.
   */
  public static final AudioProcessingSettings MATCHING_DEFAULTS;

  /**
   * Never null after class load: it is either the matched entry or the generic settings object
   * built in the static block.
   */
  public static final AudioProcessingSettings ACTIVE_DEFAULTS;

  /** What the audio system last reported for its output; null until refresh() runs. */
  public static SystemConfiguration systemConfiguration;

  /** Output configuration of the audio system: usable when it reports buffer size and rate. */
  public static final class SystemConfiguration {
    public final boolean usable;

    public SystemConfiguration(boolean usable) {
      this.usable = usable;
    }
  }

  /** Re-reads whether the audio system reports its output frames per buffer and sample rate. */
  public static void refresh() {
    AudioManager audioManager = ContextCompat.getSystemService(App.getContext(), AudioManager.class);
    // Without an AudioManager nothing can be reported, so the previous configuration is cleared
    // rather than kept.
    if (audioManager == null) {
      systemConfiguration = null;
      return;
    }
    // Both properties must be present, but their text is not parsed, so any non-null values make
    // the configuration usable.
    boolean usable =
        audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER) != null
            && audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE) != null;
    systemConfiguration = new SystemConfiguration(usable);
  }

  /**
   * Returns false for a null effect or when setEnabled returns a non-zero status. An effect that
   * is already enabled returns true without setEnabled being called.
   */
  public final boolean enableEffect(AudioEffect effect, String logStr) {
    int result;
    if (effect != null) {
      LOG.info(logStr + " enabled=" + effect.getEnabled());
      if (!effect.getEnabled()) {
        result = effect.setEnabled(true);
        LOG.info(logStr + " result =" + result);
        if (result != 0) {
          return false;
        }
      }

      return true;
    }

    return false;
  }

  /**
   * Returns -1 when the property is null or not an integer and logs the cause; for example "48000"
   * yields 48000 while "abc" yields -1.
   */
  public final int getAudioProperty(String property) {
    int value = -1;
    Context context = App.getContext();
    Object service = ContextCompat.getSystemService(context, AudioManager.class);
    // Unlike in refresh(), a missing AudioManager throws here instead of being handled.
    Intrinsics.checkNotNull(service);
    String s = ((AudioManager) service).getProperty(property);
    if (s != null) {
      try {
        value = Integer.parseInt(s);
      } catch (NumberFormatException e) {
        LOG.error("Requested " + property + " but got back: " + e);
      }
    } else {
      LOG.error("Requested " + property + " but got back null");
    }

    LOG.info(property + " is set to " + value);
    return value;
  }

  /**
   * Logs the manufacturer, device name and SDK level; the result is always false.
   */
  public final boolean logAudioDriver() {
    AppLog2 log = LOG;
    String manufacturer = Build.MANUFACTURER;
    String device = Build.DEVICE;
    log.info("Use " + "AudioDriver" + ", " + manufacturer + " (" + device + ") SDK V" + Build.VERSION.SDK_INT);
    return false;
  }

  static {
    AudioProcessingSettings matching = null;
    for (AudioProcessingSettings it : KNOWN_DEVICES) {
      // The match needs an equal manufacturer plus either an equal device name or an equal model.
      // String equality is case-sensitive, and a null entry field matches only a null Build value.
      if (Intrinsics.areEqual(it.deviceId, Build.MANUFACTURER)
          && (Intrinsics.areEqual(it.profile, Build.DEVICE) || Intrinsics.areEqual(it.configName, Build.MODEL))) {
        LOG.info(
            "Found matching AP defaults for "
                + it.deviceId
                + ", "
                + it.profile
                + ", "
                + it.configName);
        matching = it;
        // Stops at the first hit, so earlier entries take precedence over later identical ones.
        break;
      }
    }

    MATCHING_DEFAULTS = matching;
    if (MATCHING_DEFAULTS == null) {
      // No known device matched, so fall back to the hardware audio processing
      LOG.info("Attempt to use hardware AP");
      ACTIVE_DEFAULTS = new AudioProcessingSettings(null, null, null, false, true, false, 32);
    } else {
      ACTIVE_DEFAULTS = MATCHING_DEFAULTS;
    }
  }
}
