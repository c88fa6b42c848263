package max;

import java.io.IOException;

/**
 * Receives either an I/O failure or a response for an HttpCall.
 */
public interface ResponseCallback
{
        void onFailure(final HttpCall call, final IOException e);

        void onResponse(final HttpCall call, final HttpResponse response);
}
