package max;

/**
 * Groups a channel's cache, location, state and data transfer with its nested session and factory
 * types.
 */
public interface ContentChannel {

    ContentCache getCache();

    String getLocation();

    ChannelState getState();

    void receiveData(Listener listener, byte[] data);

    void sendData(Factory factory, byte[] data);

    public interface Channel {
        void close();

        Session createSession(ChannelState channelState);

        void notifyPeer(ChannelState channelState, ChannelMessage channelMessage);

        void onFailure(ChannelError channelError);

        void onResult(Object obj);
    }

    public interface Factory {
        Session create(ChannelState channelState, ChannelOptions channelOptions);
    }

    /**
     * Declares no methods and serves only as the type that receiveData takes.
     */
    public interface Listener {
    }

    /**
     * Adds nothing to Factory, so any ScopedFactory can be passed to sendData.
     */
    public interface ScopedFactory extends Factory {
    }

    public interface Session {
        Session attach(ChannelMessage channelMessage, ChannelState channelState);

        Channel createRequest(ChannelMessage channelMessage);

        void onMessage(ChannelMessage channelMessage, ChannelError channelError);

        void open();

        void transfer(ChannelMessage channelMessage, ChannelState channelState, ChannelMessage targetMessage);

        void update(ChannelMessage channelMessage, Object obj);
    }
}
