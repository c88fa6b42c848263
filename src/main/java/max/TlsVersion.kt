/*
 * Lists TLS and SSL protocol versions with the names Java's SSL APIs use for them.
 */
package max

/** A version of the TLS protocol.  */
@Suppress("unused")
enum class TlsVersion (val javaName: String) {
  TLS_1_3("TLSv1.3"),
  TLS_1_2("TLSv1.2"),
  TLS_1_1("TLSv1.1"),
  TLS_1_0("TLSv1"),
  SSL_3_0("SSLv3");

  companion object {
    /**
     * Matching is exact and case-sensitive, so a name such as "TLSv1.0" or "tlsv1.2" throws
     * IllegalArgumentException.
     */
    fun forJavaName(javaName: String): TlsVersion {
      return when (javaName) {
        "TLSv1.3" -> TLS_1_3
        "TLSv1.2" -> TLS_1_2
        "TLSv1.1" -> TLS_1_1
        "TLSv1" -> TLS_1_0
        "SSLv3" -> SSL_3_0
        else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
      }
    }
  }
}
