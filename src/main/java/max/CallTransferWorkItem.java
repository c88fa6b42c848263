/*
 * A work item that builds an attended-transfer request from the correlator and callback held in
 * the call-jump info of its MailboxSyncThread configuration.
 */
package max;

import org.json.JSONException;

public final class CallTransferWorkItem extends BaseWorkItem {
    public CallTransferWorkItem(final MailboxSyncThread callMonitorConfig) {
        super(callMonitorConfig, "CallTransferWorkItem", 17179869184L);
    }

    @Override
    public CorrelatedRequest buildJson() throws JSONException {
        final RhinoRequestData data = this.config.getCallJumpInfoC();
        return new CorrelatedRequest.AttendedTransferRequest(data.grCorrelator, data.kickCallback);
    }
}
