package max;

import org.json.JSONException;

public final class UpliftPrepareWorkItem extends BaseRequestWorkItem {

    public UpliftPrepareWorkItem(CallMonitorConfig config) {
        super(config, "UpliftPrepareWorkItem", 8589934592L);
    }

    @Override
    public CorrelatedRequest buildRequest() throws JSONException {
        RhinoRequestData requestData = state.requestData;
        return new CorrelatedRequest.UpliftPrepareRequest(requestData.meetingCorrelator, requestData.grCorrelator, requestData.kickCallback);
    }
}
