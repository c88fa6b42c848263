package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * The server cannot serve the request for now.
 */
public class ServiceUnavailableException extends VVMException {
    public ServiceUnavailableException() {
        super("Service unavailable");
        this.errorMessageRes = R.string.ERROR_SERVER_UNAVAILABLE_ERROR;
    }
}
