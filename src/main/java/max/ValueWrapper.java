/*
 * Holds a DNS message and uses that message's text as its own string form.
 */
package max;

import org.minidns.dnsmessage.DnsMessage;

public abstract class ValueWrapper {
   public final DnsMessage data;

   public ValueWrapper(int kind, DnsMessage other, DnsMessage data) {
      this.data = data;
   }

   @Override
   public String toString() {
      return this.data.toString();
   }
}
