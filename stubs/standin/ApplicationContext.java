package standin;

import android.content.Context;

/**
 * Not a stand-in itself: how the stand-ins in stubs/ whose real API takes no Context (FirebaseAuth,
 * FirebaseFirestore, AuthUI) reach the application's Context. The real libraries get it from an init
 * provider their manifests merge in; here the running process is asked for its application.
 */
public final class ApplicationContext {
    private ApplicationContext() {
    }

    public static Context get() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application == null) {
                throw new IllegalStateException("No application has started in this process yet");
            }
            return application;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot reach the application of this process", e);
        }
    }
}
