package app.mutation;

import java.util.List;

import model.Scope;

/**
 * The server's answer to a change: the path it wrote the document under and the results of the
 * change's field transforms, in their order.
 */
public final class MutationResult {
  private final Scope path;
  private final List<values.Document> fieldResults;

  public MutationResult(Scope path, List<values.Document> fieldResults) {
    this.path = path;
    this.fieldResults = fieldResults;
  }

  public Scope getPath() {
    return path;
  }

  public List<values.Document> getFieldResults() {
    return fieldResults;
  }
}
