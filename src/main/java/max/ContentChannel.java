/*
 * Declares callback contracts built on Kotlin reflection types: a channel exposes a
 * KotlinClassHeader, a location and a ClassId, and passes byte arrays along with a Listener or
 * Factory. Factory.create yields a Session from a ClassId and SourceElement. A Session can attach
 * another Session, open, and create a request Channel, and a Channel can in turn create a Session.
 * Failures travel as ClassLiteralValue objects through onFailure and onMessage.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;

public interface ContentChannel {

    KotlinClassHeader getCache();

    String getLocation();

    ClassId getState();

    void receiveData(Listener listener, byte[] data);

    void sendData(Factory factory, byte[] data);

    public interface Channel {
        void close();

        Session createSession(ClassId channelState);

        void notifyPeer(ClassId channelState, Name channelMessage);

        void onFailure(ClassLiteralValue channelError);

        void onResult(Object obj);
    }

    public interface Factory {
        Session create(ClassId channelState, SourceElement channelOptions);
    }

    public interface Listener {
    }

    public interface ScopedFactory extends Factory {
    }

    public interface Session {
        Session attach(Name channelMessage, ClassId channelState);

        Channel createRequest(Name channelMessage);

        void onMessage(Name channelMessage, ClassLiteralValue channelError);

        void open();

        void transfer(Name channelMessage, ClassId channelState, Name targetMessage);

        void update(Name channelMessage, Object obj);
    }
}
