/*
 * Callback run after a language update succeeds; it ignores the task result and logs the language
 * captured at construction, so the logged value is what was sent, not what was read back.
 */
package app.auth.sync;

import app.core.FileLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LanguageUpdateLogger extends Lambda implements Function1 {
    final String language;

    LanguageUpdateLogger(String language) {
        super(1);
        this.language = language;
    }

    @Override
    public Object invoke(Object result) {
        logLanguageUpdated((Void) result);
        return Unit.INSTANCE;
    }

    public final void logLanguageUpdated(Void result) {
        FileLogger.instance.debug("User language \"" + this.language + "\" updated in Firebase");
    }
}
