package app.mutation;

import java.util.List;

import model.DocumentKey;

/**
 * The server's answer to a change: the path it wrote the document under and the results of the
 * change's field transforms, in their order.
 */
public final class MutationResult {
  private final DocumentKey path;
  private final List<values.Document> fieldResults;

  public MutationResult(DocumentKey path, List<values.Document> fieldResults) {
    this.path = path;
    this.fieldResults = fieldResults;
  }

  public DocumentKey getPath() {
    return path;
  }

  public List<values.Document> getFieldResults() {
    return fieldResults;
  }
}
