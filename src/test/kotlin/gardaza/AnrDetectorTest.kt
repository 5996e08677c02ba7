/*
 * Tests AnrDetector's reporter under Robolectric, with ActivityManager's error-state list replaced
 * by a shared list that setUp fills. Each check runs the reporter on a worker thread once the main
 * thread is parked waiting. setUp empties the report folder and resets CrashGuard, so every test
 * starts with no reports and no disabled detector.
 */
package gardaza

import android.app.ActivityManager
import android.app.ActivityManager.ProcessErrorStateInfo
import android.app.ActivityManager.ProcessErrorStateInfo.*
import guard.CrashGuard
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowActivityManager
import report.ErrorReport
import sdk.SdkSettings
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [AnrDetectorTest.ErrorStates::class])
class AnrDetectorTest {
    @Implements(ActivityManager::class)
    class ErrorStates : ShadowActivityManager() {
        @Implementation
        fun getProcessesInErrorState() = states
    }

    companion object {
        var states: List<ProcessErrorStateInfo>? = null
    }

    private fun state(condition: Int, uid: Int = AnrDetector.uid) = ProcessErrorStateInfo().also { it.condition = condition; it.uid = uid; it.shortMsg = "stuck $uid" }
    private val reports get() = ErrorReport.reportsDir().listFiles().orEmpty().sortedBy { it.name }

    /** Checks on a worker thread, as a scheduler would, while the main thread waits. */
    private fun checkWhileMainWaits() {
        val main = Thread.currentThread()
        val done = CountDownLatch(1)
        thread {
            // Busy-waits until the main thread is parked in the latch's await below, so the
            // reporter sees it blocked there.
            while (main.state != Thread.State.WAITING) Thread.sleep(1)
            AnrDetector.reporter.run()
            done.countDown()
        }
        done.await()
    }

    @Before
    fun setUp() {
        SdkSettings.initialize(RuntimeEnvironment.getApplication())
        ErrorReport.reportsDir().deleteRecursively()
        CrashGuard.reset()
        states = listOf(state(CRASHED), state(NOT_RESPONDING, AnrDetector.uid + 1), state(NOT_RESPONDING))
    }

    @Test
    fun reportsThisAppsNotRespondingStateOncePerMainThreadStack() {
        // Two checks against the same waiting stack leave one report. The third check waits from
        // another call site, so its stack differs and a second report is written.
        repeat(2) { checkWhileMainWaits() }
        assertEquals(1, reports.size)
        checkWhileMainWaits()
        assertEquals(2, reports.size)
        val report = JSONObject(reports[0].readText())
        assertEquals("stuck ${AnrDetector.uid}", report.getString("message"))
        assertTrue(report.getString("stack").contains("CountDownLatch.await"))
    }

    @Test
    fun aFailedSaveTurnsTheDetectorOffThroughTheCrashGuard() {
        ErrorReport.reportsDir().writeText("") // a file where the folder should be
        // If the reporter threw here, the worker thread would end before counting down and
        // done.await would hang. The failed save therefore has to be handled inside the reporter.
        checkWhileMainWaits()
        assertTrue(CrashGuard.isDisabled(AnrDetector::class.java))
    }
}
