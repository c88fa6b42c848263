package max;

public final class ConfiguredCallingPartyNumber extends CallerIdOption {
    /**
     * Shared single instance. Its label is the fixed English display name, not a string resource.
     */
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
        return TYPE_CODE;
    }
}
