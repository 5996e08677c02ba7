/*
 * Checks that getSignatureHash gives the Base64 SHA-1 digest of each signature, trailing newline
 * included, joined with ":" in stored order. For a package the package manager does not know, it
 * gives an empty string.
 */
package app.security

import android.content.ContextWrapper
import android.content.pm.Signature
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.security.MessageDigest
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppSignatureTest {
    @Test
    fun hashesEachSignatureOrGivesEmptyForAnUnknownPackage() {
        val app = RuntimeEnvironment.getApplication()
        // Signature reads its string as hex, so these are the byte arrays {1, 2} and {3}.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0102"), Signature("03"))
        val sha1 = { bytes: ByteArray -> Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes)) + "\n" }
        assertEquals(sha1(byteArrayOf(1, 2)) + ":" + sha1(byteArrayOf(3)), AppSignature.getSignatureHash(app))
        // Only the package name changes, which points the lookup at a package that is not
        // installed.
        assertEquals("", AppSignature.getSignatureHash(object : ContextWrapper(app) { override fun getPackageName() = "no.such.app" }))
    }
}
