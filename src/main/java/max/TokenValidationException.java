package max;

/**
 * The server did not accept the personal access token that TokenValidator sent; handled as an
 * authentication failure.
 */
public final class TokenValidationException extends AuthenticationFailedException {
}
