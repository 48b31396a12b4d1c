/*
 * Callback run after the themes scores are written; it logs the captured map through its toString
 * and ignores the result.
 */
package app.auth.sync;

import java.util.List;
import java.util.Map;

import app.core.FileLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ThemesScoreUpdateLogger extends Lambda implements Function1 {
    final Map<String, List<Integer>> themesScores;

    ThemesScoreUpdateLogger(Map<String, ? extends List<Integer>> map) {
        super(1);
        // The unchecked cast only narrows the wildcard; the same map object is kept, so entries
        // the caller changes before the log runs appear in the message.
        this.themesScores = (Map<String, List<Integer>>) map;
    }

    @Override
    public Object invoke(Object result) {
        logThemesScoreUpdated((Void) result);
        return Unit.INSTANCE;
    }

    public final void logThemesScoreUpdated(Void result) {
        FileLogger.instance.debug("User themes score \"" + this.themesScores + "\" updated in Firebase");
    }
}
