/*
 * Mutation that carries only a key and access options. Both apply methods throw the error built by
 * Errors.create, so it is never applied to a document, and equality, hash and text use the base
 * fields alone.
 */
package app.mutation;

import model.Document;
import model.DocumentKey;
import time.Timestamp;
import util.Errors;

public final class VerifyMutation extends Mutation {

  /**
   * Creates a new verify mutation.
   *
   * @param key the document to mutate
   * @param options the access options
   */
  public VerifyMutation(DocumentKey key, AccessOptions options) {
    super(key, options);
  }

  @Override
  public FieldMask applyToLocalView(
      Document maybeDoc, FieldMask previousMask, Timestamp localWriteTime) {
    // Throws on every call, whatever the document, mask or write time.
    throw Errors.create("VerifyMutation should only be used in Transactions.");
  }

  @Override
  public void applyToRemoteDocument(Document maybeDoc, MutationResult mutationResult) {
    throw Errors.create("VerifyMutation should only be used in Transactions.");
  }

  @Override
  public FieldMask getFieldMask() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyMutation that = (VerifyMutation) o;
    return baseEquals(that);
  }

  @Override
  public int hashCode() {
    // Matches equals, which also compares base fields only.
    return baseHashCode();
  }

  @Override
  public String toString() {
    return "VerifyMutation{" + baseDescription() + "}";
  }
}
