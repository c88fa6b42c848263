package max;

import org.json.JSONException;

/**
 * The uplift's EXECUTE (UpliftController.sendExecuteRequest: trigger 0x40000000, which maps to
 * this item's flag 0x100000000), read from callJumpInfoA as UpliftPrepareWorkItem reads PREPARE's.
 */
public final class UpliftExecuteWorkItem extends BaseWorkItem {

    public UpliftExecuteWorkItem(MailboxSyncThread config) {
        super(config, "UpliftExecuteWorkItem", 4294967296L);
    }

    @Override
    public CorrelatedRequest buildJson() throws JSONException {
        RhinoRequestData requestData = config.getCallJumpInfoA();
        return new CorrelatedRequest.UpliftExecuteRequest(requestData.meetingCorrelator, requestData.grCorrelator, requestData.kickCallback);
    }
}
