package app.server

import app.AppHolder
import com.garvalin.efficienttool.R

/** The flag for a country code ("us" -> R.mipmap.us); blank or unknown codes get the fast-server flag. */
fun String.localResId(): Int {
    val app = AppHolder.app
    val id = if (isBlank()) 0 else app.resources.getIdentifier(lowercase(), "mipmap", app.packageName)
    return if (id == 0) R.mipmap.fast else id
}
