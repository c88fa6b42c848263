/*
 * Checked CertificateException subtype that carries only a message.
 */
package max;

import java.security.cert.CertificateException;

public class CertificateMismatchException extends CertificateException
{
	public CertificateMismatchException(String message)
	{
		super(message);
	}
}
