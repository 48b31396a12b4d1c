package app.mutation;

import model.Path;

/** A transform of one field: the field's path and the operator that computes its value. */
public final class PathEntry {
  private final Path path;
  private final MutationOperator operator;

  public PathEntry(Path path, MutationOperator operator) {
    this.path = path;
    this.operator = operator;
  }

  public Path getPath() {
    return path;
  }

  public MutationOperator getOperator() {
    return operator;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PathEntry
        && path.equals(((PathEntry) o).path)
        && operator.equals(((PathEntry) o).operator);
  }

  @Override
  public int hashCode() {
    return path.hashCode() * 31 + operator.hashCode();
  }
}
