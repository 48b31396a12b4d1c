package app.version;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class ComponentFactory {
    public interface ContextualNameProvider<T> {
        String extract(T arg);
    }
    public static Component<?> libraryComponent(String lib, String v) {
        // Registers an already built LibraryInfo with a fixed name and version.
        return Component.intoSet(LibraryInfo.create(lib, v), LibraryInfo.class);
    }

    public static Component<?> contextComponent(String lib, ContextualNameProvider<Context> nameProvider) {
        return Component.intoSetBuilder(LibraryInfo.class)
                .add(Dependency.required(Context.class))
                .factory(container -> {
                    Context instance = (Context) container.get(Context.class);
                    return LibraryInfo.create(lib, nameProvider.extract(instance));
                })
                .build();
    }

}
