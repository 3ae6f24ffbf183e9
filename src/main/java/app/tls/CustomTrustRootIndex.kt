/*
 * Adapts an X509TrustManager to OkHttp's TrustRootIndex by calling a reflectively supplied lookup
 * method on it and taking the trusted certificate from the TrustAnchor that the method returns.
 * Two instances are equal, and hash alike, only when both the trust manager and the method are
 * equal.
 */
package app.tls

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

class CustomTrustRootIndex(
        val trustManager: X509TrustManager,
        val findByIssuerAndSignatureMethod: Method
) : okhttp3.internal.tls.TrustRootIndex {

    override fun findByIssuerAndSignature(certificate: X509Certificate): X509Certificate? {
        try {
            // The method is invoked with the certificate as its only argument, and its result is
            // treated as a TrustAnchor.
            val trustAnchor = findByIssuerAndSignatureMethod.invoke(trustManager, certificate)
            return (trustAnchor as TrustAnchor).trustedCert
        } catch (e: IllegalAccessException) {
            // An access failure here means the Method object itself cannot be used, so it is
            // raised as an AssertionError instead of a lookup miss.
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            // An exception thrown inside the lookup method counts as "no trusted issuer" and gives
            // null.
            return null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomTrustRootIndex) return false
        if (trustManager != other.trustManager) return false
        if (findByIssuerAndSignatureMethod != other.findByIssuerAndSignatureMethod) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trustManager.hashCode()
        result = 31 * result + findByIssuerAndSignatureMethod.hashCode()
        return result
    }

    override fun toString(): String =
        "CustomTrustRootIndex(trustManager=$trustManager, findByIssuerAndSignatureMethod=$findByIssuerAndSignatureMethod)"
}
