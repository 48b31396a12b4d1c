/*
 * Contract for a transform's local value, its value from a server result, and its base value.
 */
package app.mutation;

import time.Timestamp;
import values.Document;

public interface TransformOperation {
  Document applyToRemoteDocument(Document maybeDoc, Document mutationResult);

  Document applyToLocalView(Document previousDoc, Timestamp localWriteTime);

  Document computeBaseValue(Document previousDoc);
}
