/*
 * Unchecked error from a Retrofit response: a message such as "HTTP 404 Not Found" plus the status
 * code.
 */
package max;

import retrofit2.Response;

public class HttpException extends RuntimeException {
    public final int statusCode;

    public HttpException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        statusCode = response.code();
    }
}
