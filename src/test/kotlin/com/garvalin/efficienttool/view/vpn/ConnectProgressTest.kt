/*
 * Renders ConnectProgress into 300 by 40 bitmaps with Robolectric's native graphics at progress 40
 * and at 0, then checks single pixels for the fill, the grey track and the red bar shown at zero.
 * Each render is also saved as a PNG under target/screens.
 */
package com.garvalin.efficienttool.view.vpn

import android.graphics.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "xhdpi")
class ConnectProgressTest {
    @Test
    fun drawsAGreenFillOnAGreyTrackOrARedBarAtZero() {
        val bar = ConnectProgress(RuntimeEnvironment.getApplication(), null)
        bar.layout(0, 0, 300, 40)
        val shot = { progress: Int ->
            bar.progress = progress
            Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888).also { bar.draw(Canvas(it)); File("target/screens").mkdirs()
                File("target/screens/connect-progress-$progress.png").outputStream().use { o -> it.compress(Bitmap.CompressFormat.PNG, 100, o) } }
        }
        val fill = shot(40) // 40 of 100 fills 120 of 300 px
        // Pixels at x 60 and 110 fall inside the 120 px fill and x 130 falls on the track beyond
        // it.
        assertEquals(listOf(0xFF49D622, 0xFF49D622, 0xFFC7C7C7).map { it.toInt() }, listOf(fill.getPixel(60, 20), fill.getPixel(110, 20), fill.getPixel(130, 20)))
        assertEquals(0xFFF75331.toInt(), shot(0).getPixel(290, 20))
    }
}
