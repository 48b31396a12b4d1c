/*
 * A single shared one-argument callback that, when invoked with a write result, records a fixed
 * debug line saying the user document was created.
 */
package app.auth.sync;

import app.core.FileLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CreateUserLogger extends Lambda implements Function1 {
    public static final CreateUserLogger INSTANCE = new CreateUserLogger();

    CreateUserLogger() {
        super(1);
    }

    @Override
    public Object invoke(Object result) {
        // Casting null to Void always succeeds, so a void task's null result passes.
        logCreated((Void) result);
        return Unit.INSTANCE;
    }

    public final void logCreated(Void result) {
        FileLogger.instance.debug("User created in Firestore");
    }
}
