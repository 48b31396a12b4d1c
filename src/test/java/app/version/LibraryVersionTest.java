/*
 * Builds a Firebase component runtime by hand from a Context, three version components and the
 * registrar. It then checks that the published user agent lists each library as name/version. Each
 * entry must appear, in any order.
 */
package app.version;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionTest {
    @Test
    public void userAgentListsEveryRegisteredLibrary() {
        Context context = ApplicationProvider.getApplicationContext();
        // Runnable::run runs component work on the calling thread, so the runtime is ready as soon
        // as build returns. The Context component is registered because contextComponent derives
        // its version from the context; here the version is the package name.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(ComponentFactory.libraryComponent("fire-core", "20.2.0"))
                .addComponent(ComponentFactory.contextComponent("android-platform", ctx -> ctx.getPackageName()))
                .addComponent(ComponentFactory.libraryComponent("kotlin", KotlinVersionProbe.getVersion()))
                .addComponent(LibraryVersionRegistrar.component())
                .build();

        String userAgent = runtime.get(UserAgentPublisher.class).getUserAgent();
        // The order of entries is not fixed, so the space-separated parts of the user agent are
        // compared as a set.
        assertEquals(Set.of("fire-core/20.2.0", "android-platform/" + context.getPackageName(),
                "kotlin/" + kotlin.KotlinVersion.CURRENT), Set.of(userAgent.split(" ")));
    }
}
