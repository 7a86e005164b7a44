package app.signature

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Retrieves the current signature hash
 */
internal object AppSignature {

    /**
     * @param ctx Context for the requesting app
     * @return the Base64Encoded signature found for the package, or empty string if there's an exception
     */
    @JvmStatic
    fun signatureHash(ctx: Context): String {
        // Lookup or digest failures return "" instead of throwing, so callers must treat an empty
        // string as "no hash".
        try {
            val signatures = ctx
                    .packageManager
                    .getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
                    .signatures
            val sb = StringBuilder()
            // One digest instance is reused; digest() resets it, so each signature is hashed on
            // its own and not chained to the previous one.
            val messageDigest = MessageDigest.getInstance("SHA1")
            for (s in signatures) {
                messageDigest.update(s.toByteArray())
                sb.append(Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT))
                sb.append(":")
            }
            // Empty when the package reports no signatures; otherwise drops the separator after
            // the last hash.
            if (sb.isNotEmpty()) {
                sb.setLength(sb.length - 1) // remove trailing ":"
            }
            return sb.toString()
        } catch (ex: PackageManager.NameNotFoundException) {
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }
}
