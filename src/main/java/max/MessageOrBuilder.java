/*
 * Minimal protobuf message view: its default instance and whether it is initialized.
 */
package max;

import com.google.protobuf.MessageLite;

public interface MessageOrBuilder {
    MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
