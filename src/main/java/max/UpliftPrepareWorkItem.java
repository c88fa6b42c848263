/*
 * Work item whose request is an UpliftPrepareRequest. It is built from the meetingCorrelator,
 * grCorrelator and kickCallback in the config's call-jump data, which is read afresh on each
 * buildJson call.
 */
package max;

import org.json.JSONException;

public final class UpliftPrepareWorkItem extends BaseWorkItem {

    public UpliftPrepareWorkItem(MailboxSyncThread config) {
        super(config, "UpliftPrepareWorkItem", 8589934592L);
    }

    @Override
    public CorrelatedRequest buildJson() throws JSONException {
        RhinoRequestData requestData = config.getCallJumpInfoB();
        return new CorrelatedRequest.UpliftPrepareRequest(requestData.meetingCorrelator, requestData.grCorrelator, requestData.kickCallback);
    }
}
