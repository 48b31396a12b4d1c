/*
 * Publishes a user-agent string built from every LibraryInfo registered in the component
 * container. component() declares a dependency on the whole LibraryInfo set. Its factory joins
 * that set into space-separated name/version tokens that become componentName. getUserAgent
 * returns componentName alone when the DependencyInfo set is empty, and otherwise appends a space
 * and that set joined the same way.
 */
package app.version;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryVersionRegistrar implements UserAgentPublisher {
    private final String componentName;
    private final DependencyInfo dependencies;

    public static Component<UserAgentPublisher> component() {
        return Component.builder(UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryInfo.class))
                .factory(container -> LibraryVersionRegistrar.create(container))
                .build();
    }

    @Override
    public String getUserAgent() {
        Set<LibraryInfo> deps = dependencies.getDependencies();
        if (deps.isEmpty())
            return componentName;
        StringBuilder builder = new StringBuilder();
        builder.append(componentName);
        builder.append(' ');
        builder.append(joinDependencies(dependencies.getDependencies()));
        return builder.toString();
    }
    private static UserAgentPublisher create(ComponentContainer container) {
        return new LibraryVersionRegistrar(container.setOf(LibraryInfo.class), DependencyInfo.empty());
    }

    /**
     * Example: entries a with version 1 and b with version 2 give "a/1 b/2", in the set's
     * iteration order; an empty set gives an empty string.
     */
    private static String joinDependencies(Set<LibraryInfo> set) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<LibraryInfo> iterator = set.iterator(); iterator.hasNext();) {
            LibraryInfo info = iterator.next();
            sb.append(info.getName());
            sb.append('/');
            sb.append(info.getVersion());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    LibraryVersionRegistrar(Set<LibraryInfo> deps, DependencyInfo info) {
        componentName = joinDependencies(deps);
        dependencies = info;
    }
}
