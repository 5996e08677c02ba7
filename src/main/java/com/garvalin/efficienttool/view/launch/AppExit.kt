package com.garvalin.efficienttool.view.launch

import android.os.Process
import app.AppHolder

object AppExit {
    /** Closes every open screen, then ends the process. */
    @JvmStatic
    fun exit() {
        ArrayList(AppHolder.app.activities).forEach { it.finish() }
        Process.killProcess(Process.myPid())
    }
}
