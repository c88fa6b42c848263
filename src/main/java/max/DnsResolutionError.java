/*
 * Resolution errors, all MiniDnsException subclasses with fixed or built messages. They cover a
 * reached step limit, a loop where a server was already asked the same question, and a
 * non-authoritative reply with no glue records.
 */
package max;

import java.net.InetAddress;

import org.minidns.MiniDnsException;
import org.minidns.dnsname.DnsName;
import org.minidns.dnsmessage.Question;

public abstract class DnsResolutionError extends MiniDnsException {

  public DnsResolutionError(String message) {
    super(message);
  }

  public static class MaxStepsException extends DnsResolutionError {

    public MaxStepsException() {
      super("Maxmimum steps reached");
    }
  }

  public static class ResolutionLoopException extends DnsResolutionError {

    public ResolutionLoopException(InetAddress dnsServer, Question question) {
      super("Resolution loop detected: We already asked " + dnsServer + " about " + question);
    }

  }

  public static class NoGlueRecordsException extends DnsResolutionError {

    /**
     * The query, result and name server arguments are not kept; only the fixed message reaches the
     * exception.
     */
    public NoGlueRecordsException(DnsQuery query, ValueWrapper result, DnsName ns) {
      super("Did not receive an authoritative answer, nor did the result contain any glue records");
    }

  }
}
