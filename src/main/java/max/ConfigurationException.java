package max;

/**
 * The server holds no usable configuration for the requested indication.
 */
public class ConfigurationException extends VVMException {
    public ConfigurationException(String message) {
        super(message);
    }
}
