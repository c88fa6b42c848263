package max;

import java.io.IOException;

import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GET of service indications from a session URL. The reply is {"data":[...]}, one entry per
 * requested object with its dataType and either its data or its errors. Data goes to the loader
 * that the session last sent under that name; errors are first offered to the session's threads
 * (ThreadBase.handleIndicationError), and thrown when none of them takes it.
 */
public class ServiceIndicationRequest extends AbstractCommRequest {
    public static final AppLog2 LOG = new AppLog2(ServiceIndicationRequest.class);

    public ServiceIndicationRequest(CommPortalSession commPortalSession, String sessionId) {
        super(commPortalSession, sessionId);
    }

    @Override
    public void handleSuccess(Response response) {
        try {
            JSONObject root = new JSONObject(response.body().string());
            JSONArray entries = root.getJSONArray("data");
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                String dataType = entry.getString("dataType");
                JSONArray errors = entry.has("errors") ? entry.optJSONArray("errors") : entry.optJSONArray("updateErrors");
                if (errors != null && errors.length() > 0) {
                    JSONObject errorData = new JSONObject().put("errors", errors);
                    if (!getCommPortalSession().offerIndicationError(errorData, dataType)) {
                        handleErrorArray(dataType, errors, getUserId());
                    }
                    continue;
                }
                ProfileLoaderBase loader = getCommPortalSession().indication(dataType);
                JSONObject data = entry.optJSONObject("data");
                if (loader == null || data == null) {
                    LOG.info("No loader for " + dataType);
                    continue;
                }
                // The entry's objectIdentity (e.g. {"folder":"Trash"}, none read as empty) says which object the data is
                loader.parseJson(data, entry.has("objectIdentity") ? entry.getJSONObject("objectIdentity") : new JSONObject(), true);
            }
        } catch (IOException | JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
