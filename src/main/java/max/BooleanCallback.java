/*
 * Callback that receives one boolean enabled state.
 */
package max;

public interface BooleanCallback {
    void setEnabled2(boolean enabled);
}
