package app.mutation;

import java.util.Set;

import model.Path;

/** The set of fields a change touches (Firestore's FieldMask). */
public final class FieldMask {
  private final Set<Path> paths;

  public FieldMask(Set<Path> paths) {
    this.paths = paths;
  }

  public Set<Path> getPaths() {
    return paths;
  }
}
