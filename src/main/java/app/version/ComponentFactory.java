/*
 * Creates Firebase components that each add one LibraryInfo to a set collected by the component
 * container. libraryComponent uses a fixed name and version. contextComponent's factory computes
 * the version from the container's Context.
 */
package app.version;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class ComponentFactory {
    public interface VersionExtractor<T> {
        String extract(T arg);
    }
    public static Component<?> libraryComponent(String lib, String v) {
        return Component.intoSet(LibraryInfo.create(lib, v), LibraryInfo.class);
    }

    public static Component<?> contextComponent(String lib, VersionExtractor<Context> versionExtractor) {
        return Component.intoSetBuilder(LibraryInfo.class)
                .add(Dependency.required(Context.class))
                .factory(container -> {
                    return LibraryInfo.create(lib, versionExtractor.extract(container.get(Context.class)));
                })
                .build();
    }

}
