/*
 * Computes a fingerprint string of the running app's signing certificates by asking the package
 * manager for its own package and hashing each signature with SHA-1.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AppSignature {
    /** Returns the Base64 SHA-1 hashes of the app's signatures, joined by ':'. */
    public static final String getSignatureHash(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            Signature[] signatures = packageInfo.signatures;
            StringBuilder sb = new StringBuilder();
            // One digest is reused, and digest() resets it, so each signature is hashed on its own
            // rather than chained onto the previous one.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            int length = signatures.length;
            int i = 0;
            while (i < length) {
                byte[] bytes = signatures[i].toByteArray();
                i++;
                messageDigest.update(bytes);
                // Flag 0 is Base64.DEFAULT, which ends each encoded hash with a newline before the
                // ':'.
                sb.append(Base64.encodeToString(messageDigest.digest(), 0));
                sb.append(":");
            }
            // Drops the trailing ':'; with no signatures the result stays empty.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            String result = sb.toString();
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
