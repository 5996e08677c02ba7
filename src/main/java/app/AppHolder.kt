package app

import com.garvalin.efficienttool.TranslateApp

/**
 * Holds the running application, set once in TranslateApp.onCreate.
 */
object AppHolder {
    @JvmStatic
    lateinit var app: TranslateApp
}
