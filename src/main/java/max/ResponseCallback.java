package max;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Receives either an I/O failure or a response for a Call.
 */
public interface ResponseCallback extends Callback
{
        void onFailure(final Call call, final IOException e);

        void onResponse(final Call call, final Response response);
}
