/*
 * Caller-ID option singleton that reports a fixed English label and a string-resource summary; it
 * passes null to its superclass and adds no instance state of its own.
 */
package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

public final class ConfiguredCallingPartyNumber extends CallerIdOption {
    public static final ConfiguredCallingPartyNumber INSTANCE = new ConfiguredCallingPartyNumber();
    public static final String DISPLAY_NAME = "Configured Calling Party Number";
    public static final int TYPE_CODE = 1;

    public ConfiguredCallingPartyNumber() {
        super(null);
    }

    @Override
    public String getLabel() {
        return DISPLAY_NAME;
    }

    @Override
    public int getSummaryResId() {
        return R.string.settings_outgoing_caller_id_configured_party_number;
    }
}
