package max;

public abstract class ValueWrapper {
   public final DnsQuery data;

   /**
    * Only data is kept, and kind and other are ignored.
    */
   public ValueWrapper(int kind, DnsQuery other, DnsQuery data) {
      this.data = data;
   }

   @Override
   public String toString() {
      // Text comes entirely from data and throws if data is null.
      return this.data.toString();
   }
}
