/*
 * Builds Handlers that may be asynchronous. It uses Handler.createAsync on API P and later, or the
 * three-argument constructor before that, and otherwise a plain Handler. init tries this for the
 * main looper and wraps the result as a coroutine dispatcher.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerFactory {

  @Volatile
  private var choreographer: Choreographer? = null

  fun createHandler(
    looper: Looper,
    async: Boolean,
  ): Handler {
    if (async) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Looked up reflectively; failures here propagate to the caller.
        val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        return method.invoke(null, looper) as Handler
      }

      try {
        val constructor = Handler::class.java.getDeclaredConstructor(
          Looper::class.java,
          Handler.Callback::class.java,
          Boolean::class.javaPrimitiveType, // boolean.class
        )
        // A missing constructor falls through to an ordinary handler.
        return constructor.newInstance(looper, null, true)
      } catch (e: NoSuchMethodException) {
      }
    }

    return Handler(looper)
  }

  init {
    val dispatcher: HandlerDispatcher? =
      runCatching {
        // runCatching turns any failure, reflection errors included, into null.
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher(null)
      }.getOrNull()
  }
}
