/*
 * Callback run after the premium flag is written; it logs the captured boolean and ignores the
 * task's result.
 */
package app.auth.sync;

import app.core.FileLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PremiumUpdateLogger extends Lambda implements Function1 {
    final boolean premium;

    PremiumUpdateLogger(boolean premium) {
        super(1);
        this.premium = premium;
    }

    @Override
    public Object invoke(Object result) {
        logPremiumUpdated((Void) result);
        return Unit.INSTANCE;
    }

    public final void logPremiumUpdated(Void result) {
        // The boolean is concatenated as text, so true logs as "true" inside the quotes.
        FileLogger.instance.debug("User premium \"" + this.premium + "\" updated in Firebase");
    }
}
