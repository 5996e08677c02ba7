package report

/**
 * Checks on what is worth putting in an error report.
 */
object ReportUtils {

    /**
     * True when [thread] shows work in progress: it has a stack, and it is not just idling in
     * MessageQueue.nativePollOnce, which is where a looper thread waits between messages, so a
     * thread found there is no longer stuck.
     */
    @JvmStatic
    fun isReportableThread(thread: Thread?): Boolean {
        if (thread == null) return false
        val stack = thread.stackTrace
        if (stack.isEmpty()) return false
        val top = stack[0]
        return !(top.className == "android.os.MessageQueue" && top.methodName == "nativePollOnce")
    }
}
