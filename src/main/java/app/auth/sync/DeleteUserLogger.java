/*
 * Callback run after a delete succeeds; it writes a debug line naming the uid captured at
 * construction and ignores the result argument.
 */
package app.auth.sync;

import app.core.FileLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DeleteUserLogger extends Lambda implements Function1 {
    final String uid;

    DeleteUserLogger(String uid) {
        super(1);
        this.uid = uid;
    }

    @Override
    public Object invoke(Object result) {
        logDeleted((Void) result);
        return Unit.INSTANCE;
    }

    public final void logDeleted(Void result) {
        // For uid "abc" this logs User "abc" deleted in Firebase.
        FileLogger.instance.debug("User \"" + this.uid + "\" deleted in Firebase");
    }
}
