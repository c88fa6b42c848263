/*
 * A communication request for a 400 response: the response body is logged and a SessionEvent is
 * thrown instead of processing the data. Being abstract, the class is completed by subclasses.
 */
package max;

import android.content.Context;
import kotlin.jvm.internal.Intrinsics;

public abstract class BadRequestHandler extends AbstractCommRequest {
    public static final AppLog2 log = new AppLog2(BadRequestHandler.class);

    public BadRequestHandler(CommPortalSession commPortalSession, String str) {
        super(commPortalSession, str);
        Intrinsics.checkNotNullParameter(commPortalSession, "cpSession");
        Intrinsics.checkNotNullParameter(str, "session");
    }

    @Override
    public void dispatchResponseData(String str, Context context, ClassOfService classOfService, String str2) throws SessionEvent {
        log.info("Got 400 response with body: " + str);
        throw new SessionEvent();
    }
}
