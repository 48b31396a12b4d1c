/*
 * Callback run after a play score write succeeds; it logs the score captured at construction and
 * ignores the result.
 */
package app.auth.sync;

import app.core.FileLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PlayScoreUpdateLogger extends Lambda implements Function1 {
    final int playScore;

    PlayScoreUpdateLogger(int playScore) {
        super(1);
        this.playScore = playScore;
    }

    @Override
    public Object invoke(Object result) {
        logPlayScoreUpdated((Void) result);
        return Unit.INSTANCE;
    }

    public final void logPlayScoreUpdated(Void result) {
        // For 42 the message reads User Play score "42" updated in Firebase.
        FileLogger.instance.debug("User Play score \"" + this.playScore + "\" updated in Firebase");
    }
}
