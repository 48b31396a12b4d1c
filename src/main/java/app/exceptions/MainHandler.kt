package app.exceptions

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object MainHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Any failure while building the dispatcher leaves this null rather than failing object
     * initialization, so callers must handle null.
     */
    val mainDispatcher: HandlerDispatcher? = runCatching {
        MainDispatcher(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }

        // From API 28 the async handler comes from the createAsync factory rather than a
        // constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Call Handler.createAsync() using reflection
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }

        // Below API 28 the async handler is created through its (Looper, Callback, boolean) constructor
        val cls = Handler::class.java
        val ctor: Constructor<Handler>
        try {
            ctor = cls.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
        } catch (x: NoSuchMethodException) {
            // Constructor not available, falling back to a plain handler
            return Handler(looper)
        }
        // A null callback leaves messages to handleMessage; true marks the handler async.
        return ctor.newInstance(looper, null, true)
    }
}
