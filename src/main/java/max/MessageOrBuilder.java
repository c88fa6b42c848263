package max;

public interface MessageOrBuilder {
    Message2 getDefaultInstanceForType();

    boolean isInitialized();
}
