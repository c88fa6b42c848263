/*
 * Builds a one-field JSON body naming which number to present as caller ID on outbound calls,
 * chosen from callerIdMode each time getData runs.
 */
package max;

import com.cysadex.engine.ServerEntity;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

/**
 * Payload that selects which number is presented as caller ID on outbound calls.
 */
public final class OutboundCallerIdPayload extends JsonDataPayload implements KoinComponent {
    public OutboundCallerIdPayload() {
        super(ServerEntity.META_SUB_BASE_INFO);
    }

    @Override
    public final String getSubtype() {
        return "9.6";
    }

    @Override
    public String getData() {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"CallerIDToUseOnOutboundCalls\":\"");
        // Only a mode equal to SubscriberDnSubject.INSTANCE yields Subscriber DN; any other value,
        // including null, yields Configured Calling Party Number.
        if (Intrinsics.areEqual(SubscriberDnSubject.INSTANCE, callerIdMode)) {
            str = "Subscriber DN";
        } else {
            str = "Configured Calling Party Number";
        }
        sb.append(str);
        sb.append("\"}");
        return sb.toString();
    }

    /**
     * Public and mutable; set it before getData, which reads it on every call.
     */
    public CallerIdOption callerIdMode = Defaults.INSTANCE;

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
