/*
 * Stateless singleton transform. The local view comes from ServerTimestamps.applyLocal with the
 * local write time and the prior document, the result from the server is returned as given, and
 * the base value is always null.
 */
package app.mutation;

import model.ServerTimestamps;
import time.Timestamp;
import values.Document;

public class ServerTimestampOperation implements TransformOperation {
  private static final ServerTimestampOperation INSTANCE = new ServerTimestampOperation();

  private ServerTimestampOperation() {}

  public static ServerTimestampOperation getInstance() {
    return INSTANCE;
  }

  @Override
  public Document applyToLocalView(Document maybeDoc, Timestamp localWriteTime) {
    return ServerTimestamps.applyLocal(localWriteTime, maybeDoc);
  }

  @Override
  public Document applyToRemoteDocument(Document maybeDoc, Document mutationResult) {
    return mutationResult;
  }

  @Override
  public Document computeBaseValue(Document previousDoc) {
    return null;
  }
}
