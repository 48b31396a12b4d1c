/*
 * Registered under the coroutine exception handler key, it forwards each handled exception to the
 * platform's uncaught-exception pre-handler, but only on API 26 and 27 and only when reflection
 * finds a public static getter. The getter is looked up on first use and cached in a volatile
 * field, where the handler object itself marks the not-yet-looked-up state, so a cached null means
 * the lookup was done and found nothing usable.
 */
package app.exceptions;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Passes exceptions to the thread's uncaught exception pre-handler on API levels 26 and 27,
 * looking up Thread.getUncaughtExceptionPreHandler() by reflection.
 */

public final class ReflectiveExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    private volatile Object _preHandler = this;

    public ReflectiveExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    private final Method findPreHandler() {
        Object preHandler = this._preHandler;
        // The field holds this object until the lookup has been done once.
        if (preHandler != this) {
            return (Method) preHandler;
        }
        Method result = null;
        try {
            Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // Only a public static method is kept, because it is later invoked with a null
            // receiver.
            boolean isPublicStatic = Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers());
            if (isPublicStatic) {
                result = method;
            }
        }
        catch (Throwable ignored) {
            // Ignored
        }

        // A failed lookup also stores null here, so the reflection is not retried on later
        // exceptions.
        this._preHandler = result;
        return result;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // O is API 26 and P is API 28, so the range holds 26 and 27; on any other level the
        // exception is not forwarded by this handler.
        boolean isAffectedVersion = Build.VERSION_CODES.O <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
        if (isAffectedVersion) {
            Method method = this.findPreHandler();
            Object preHandler;
            try {
                preHandler = method != null ? method.invoke(null) : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
            // A null result, or an object that is not an uncaught-exception handler, is skipped
            // silently.
            Thread.UncaughtExceptionHandler handler = preHandler instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) preHandler : null;
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
