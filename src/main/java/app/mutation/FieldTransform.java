package app.mutation;

import model.Path;

/** A transform of one field: the field's path and the operator that computes its value. */
public final class FieldTransform {
  private final Path path;
  private final TransformOperation operator;

  public FieldTransform(Path path, TransformOperation operator) {
    this.path = path;
    this.operator = operator;
  }

  public Path getPath() {
    return path;
  }

  public TransformOperation getOperator() {
    return operator;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FieldTransform
        && path.equals(((FieldTransform) o).path)
        && operator.equals(((FieldTransform) o).operator);
  }

  @Override
  public int hashCode() {
    return path.hashCode() * 31 + operator.hashCode();
  }
}
