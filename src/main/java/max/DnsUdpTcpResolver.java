/*
 * Sends a DNS query to one server over UDP first. It falls back to TCP only when UDP throws an
 * IOException or returns a truncated reply. The reply is wrapped with the server, the port and a
 * transport code, 1 for UDP and 2 for TCP. Both transports open a fresh socket per call, use a
 * five-second timeout, close the socket in finally and refuse replies whose id differs from the
 * query's.
 */
package max;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.minidns.MiniDnsException;

/**
 * General DNS resolver working with DNS over UDP and TCP.
 *
 * This resolver first tries to resolve a DNS query using DNS over UDP and falls back to TCP
 * when the UDP query fails or its response is truncated.
 */
public class DnsUdpTcpResolver extends DnsResolverBase {

  public static final Logger logger = Logger
      .getLogger(DnsUdpTcpResolver.class.getName());

  @Override
  public ValueWrapper resolve(DnsQuery query, InetAddress ip, int port) throws IOException {
    // Holds up to two transport failures, so DnsErrors.throwFor can report them together when TCP
    // also fails.
    List<IOException> ioExceptions = new ArrayList<IOException>(2);
    DnsQuery response = null;
    try {
      response = queryUdp(query, ip, port);
    } catch (IOException e) {
      ioExceptions.add(e);
    }

    DnsResolveResult dnsResolveResult;
    // A non-null, non-truncated UDP reply is final. A truncated reply is discarded in favour of
    // TCP even though UDP itself succeeded.
    if (response != null && !response.truncated) {
      // query method 1: UDP
      dnsResolveResult = new DnsResolveResult(ip, port, 1, query, response);
    } else {
      // response is null here only when queryUdp threw, since it otherwise returns a parsed reply.
      // So ioExceptions.get(0) is only reached when the list holds that one UDP failure.
      logger.log(Level.FINE, "Fallback to TCP because {0}", new Object[] {(response != null) ?
          "response is truncated" : ioExceptions.get(0)});
      try {
        response = queryTcp(query, ip, port);
      } catch (IOException e) {
        ioExceptions.add(e);
        // At this point the list holds the TCP failure, plus the UDP failure if UDP threw rather
        // than returning a truncated reply.
        DnsErrors.throwFor(ioExceptions);
      }
      // query method 2: TCP
      dnsResolveResult = new DnsResolveResult(ip, port, 2, query, response);
    }
    return dnsResolveResult;
  }

  public DnsQuery queryTcp(DnsQuery query, InetAddress ip, int port) throws IOException {
    Socket socket = null;
    DnsQuery result;
    try {
      socket = new Socket();
      // Connect and read timeouts are both 5000 ms; a slow server surfaces as a
      // SocketTimeoutException, which is an IOException.
      socket.connect(new InetSocketAddress(ip, port), 5000);

      socket.setSoTimeout(5000);

      DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());
      byte[] wireQuery = query.toWire();
      DataOutputStream dataOutput = new DataOutputStream(outputStream);
      // DNS over TCP prefixes each message with a two-byte length, and writeShort keeps only the
      // low 16 bits of wireQuery.length.
      dataOutput.writeShort(wireQuery.length);
      dataOutput.write(wireQuery);
      outputStream.flush();

      DataInputStream inputStream = new DataInputStream(socket.getInputStream());
      // The reply's length prefix is read unsigned, so lengths from 0 to 65535 are possible.
      int length = inputStream.readUnsignedShort();
      byte[] responseData = new byte[length];
      int read = 0;
      // A single read may return fewer bytes than asked, so the loop repeats until length bytes
      // are in. For example, a 300-byte reply arriving as 200 then 100 moves read from 0 to 200 to
      // 300.
      while (read < length) {
        int res = inputStream.read(responseData, read, length - read);
        if (res < 0) {
          throw new IOException("Connection closed before the full reply was read");
        }
        read += res;
      }
      result = new DnsQuery(responseData);
      // A reply for a different message id is refused with IdMismatch, which propagates after the
      // finally block closes the socket.
      if (result.id != query.id) {
        throw new MiniDnsException.IdMismatch(query, result);
      }
    } finally {
      if (socket != null)
        socket.close();
    }
    return result;
  }

  public DnsQuery queryUdp(DnsQuery query, InetAddress ip, int port) throws IOException {
    byte[] buf = query.toWire();
    DatagramPacket packet = new DatagramPacket(buf, buf.length, ip, port);

    byte[] data = new byte[1024];
    DatagramSocket socket = null;
    DnsQuery result;
    try {
      socket = new DatagramSocket();

      // Without a timeout, receive would block forever on a lost datagram. After 5000 ms it throws
      // SocketTimeoutException, which resolve turns into the TCP fallback.
      socket.setSoTimeout(5000);

      socket.send(packet);

      DatagramPacket dp = new DatagramPacket(data, data.length);
      socket.receive(dp);
      result = new DnsQuery(dp.getData());
      if (result.id != query.id) {
        throw new MiniDnsException.IdMismatch(query, result);
      }
    } finally {
      if (socket != null)
        socket.close();
    }
    return result;
  }

}
