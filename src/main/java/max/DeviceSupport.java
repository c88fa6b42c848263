package max;

/**
 * Device-specific support checks; its log records devices whose model excludes a feature.
 */
public final class DeviceSupport {
    public static final DeviceSupport INSTANCE = new DeviceSupport();
    public static final AppLog2 LOG = new AppLog2(DeviceSupport.class);

    private DeviceSupport() {
    }
}
