package max;

import com.cysadex.engine.ServerEntity;

import org.json.JSONObject;

/**
 * JSON payload for "Msph_Subscriber_BaseInformation": the security email address and whether the
 * user may log in with it.
 */
public final class SubscriberBaseInformationPayload extends JsonDataPayload {
    private String securityEmail = "";
    private boolean allowEmailLogin;

    public SubscriberBaseInformationPayload() {
        super(ServerEntity.MSPH_SUB_BASE_INFO);
    }

    public void setSecurityEmail(String securityEmail) {
        this.securityEmail = securityEmail;
    }

    public void setAllowEmailLogin(boolean allowEmailLogin) {
        this.allowEmailLogin = allowEmailLogin;
    }

    @Override
    public String getData() {
        return "{\"SecurityEmail\":" + JSONObject.quote(securityEmail) + ",\"AllowEmailLogin\":" + allowEmailLogin + "}";
    }
}
