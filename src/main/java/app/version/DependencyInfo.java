package app.version;

import java.util.Collections;
import java.util.Set;

/** Further libraries to list after the registered ones; empty() lists none. */
public final class DependencyInfo {
    private final Set<LibraryInfo> dependencies;

    private DependencyInfo(Set<LibraryInfo> dependencies) {
        this.dependencies = dependencies;
    }

    public static DependencyInfo empty() {
        return new DependencyInfo(Collections.<LibraryInfo>emptySet());
    }

    public Set<LibraryInfo> getDependencies() {
        return dependencies;
    }
}
