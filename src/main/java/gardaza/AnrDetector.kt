/*
 * Detects when this app's process is not responding and saves one error report per distinct
 * main-thread stack. AnrCheckTask gets the ActivityManager from the SDK application context and
 * hands it to reportAnrIfAny. That method captures the main thread's stack as a JSON array string
 * and saves it. lastStack is shared between checks so an unchanged stack is not saved twice.
 */
package gardaza

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import guard.CrashGuard
import org.json.JSONArray
import report.ErrorReport
import report.ReportUtils
import sdk.SdkSettings
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * 检测ANR异常
 */
object AnrDetector {

    val uid: Int = Process.myUid()

    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * JSON stack of the last saved report; it changes only after a report is saved, so a stack
     * that was skipped as unreportable can still be saved on a later check.
     */
    var lastStack: String = ""

    private object AnrCheckTask : Runnable {
        override fun run() {
            if (CrashGuard.isDisabled(this)) return
            try {
                // The cast to ActivityManager is inside the try. Ordinary Exceptions are dropped
                // silently, and other Throwables go to CrashGuard.
                val activityManager = SdkSettings.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)
                reportAnrIfAny(activityManager as ActivityManager)
            } catch (ignored: Exception) {
            } catch (th: Throwable) {
                CrashGuard.handle(th, this)
            }
        }
    }

    val reporter: Runnable = AnrCheckTask

    /**
     * 上报anr信息
     */
    fun reportAnrIfAny(manager: ActivityManager) {
        if (CrashGuard.isDisabled(AnrDetector::class.java)) return
        try {
            // A null error-state list ends the check with no report.
            for (errorInfo in manager.processesInErrorState ?: return) {
                // Only not-responding entries whose uid matches this process's uid are kept; crash
                // entries and other apps' entries are skipped.
                if ((errorInfo.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) ||
                    (errorInfo.uid != uid)
                ) {
                    continue
                }

                // The stack comes from the main thread at check time, not from the error entry.
                val mainThread = Looper.getMainLooper().thread
                val stackTraceElements = mainThread.stackTrace
                val stack = JSONArray()
                for (ste in stackTraceElements) {
                    stack.put(ste.toString())
                }
                val stackStr = stack.toString()
                if (stackStr == lastStack) {
                    continue
                }
                if (!ReportUtils.isReportableThread(mainThread)) {
                    continue
                }
                lastStack = stackStr
                ErrorReport(
                    errorInfo.shortMsg,
                    stackStr,
                    null
                ).save()
            }
        } catch (th: Throwable) {
            CrashGuard.handle(th, AnrDetector::class.java)
        }
    }

}
