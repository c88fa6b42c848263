package max;

import org.json.JSONException;

/**
 * A work item that posts one correlated call request (transfer, uplift) built by buildJson, then
 * tells the request's listener how it went.
 */
public abstract class BaseWorkItem extends BaseRequest {

    public BaseWorkItem(MailboxSyncThread thread, String workItemName, long flagsMask) {
        super(thread, workItemName, flagsMask, 0L);
    }

    public abstract CorrelatedRequest buildJson() throws JSONException;

    @Override
    public long execute() throws SessionExpiredException {
        CorrelatedRequest request;
        try {
            request = buildJson();
        } catch (JSONException e) {
            logger.errorWithThrowable("Cannot build request", e);
            return 0L;
        }
        try {
            CommPortalSession.postServiceIndicationBody(thread.session, request.getJson(), request.getPath(), false, null, 8);
        } catch (SessionExpiredException e) {
            request.getConfig().onFailure(e.toString());
            throw e;
        } catch (Exception e) {
            // A refusal (ServerException, thrown undeclared) is told and not sent again.
            if (!(e instanceof ServerException)) throw e;
            request.getConfig().onFailure(e.toString());
            return 0L;
        }
        request.getConfig().onDismiss();
        return 0L;
    }
}
