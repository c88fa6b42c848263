package max;

/**
 * Merges two configs.
 */
public final class ConfigMerger {
    public ConfigMerger() {

    }
    
    /**
     * Returns a copy of the first config with the second one merged into it.
     */
	public static AppConfigResponse merge(AppConfigResponse config1, AppConfigResponse config2) {
		AppConfigResponse.Builder builder = AppConfigResponse.newBuilder(config1);
        // Merge order matters: config2 is merged into a builder seeded from config1.
        builder.mergeFrom(config2);
        return builder.build();
   }
	
}
