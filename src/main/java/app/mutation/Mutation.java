package app.mutation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Document;
import model.Path;
import model.DocumentKey;
import time.Timestamp;
import util.Errors;

/**
 * A change to one document (Firestore's Mutation): the document's key, the options the document
 * must meet, and the field transforms whose results are written with it.
 */
public abstract class Mutation {
  private final DocumentKey key;
  private final AccessOptions options;
  private final List<FieldTransform> fieldTransforms;

  Mutation(DocumentKey key, AccessOptions options) {
    this(key, options, new ArrayList<FieldTransform>());
  }

  Mutation(DocumentKey key, AccessOptions options, List<FieldTransform> fieldTransforms) {
    this.key = key;
    this.options = options;
    this.fieldTransforms = fieldTransforms;
  }

  /**
   * Applies this change to the document as the user sees it before the server has answered.
   * Returns the fields the change may have touched, or null when it wrote the whole document.
   */
  public abstract FieldMask applyToLocalView(
      Document maybeDoc, FieldMask previousMask, Timestamp localWriteTime);

  /** Applies this change to the document with the server's answer to it. */
  public abstract void applyToRemoteDocument(Document maybeDoc, MutationResult mutationResult);

  /** The fields this change writes, or null when it writes the whole document. */
  public abstract FieldMask getFieldMask();

  public DocumentKey getKey() {
    return key;
  }

  public AccessOptions getAccessOptions() {
    return options;
  }

  public List<FieldTransform> getFieldTransforms() {
    return fieldTransforms;
  }

  boolean baseEquals(Mutation other) {
    return key.equals(other.key) && options.equals(other.options);
  }

  int baseHashCode() {
    return key.hashCode() * 31 + options.hashCode();
  }

  String baseDescription() {
    return "key=" + key + ", options=" + options;
  }

  void checkDocument(Document maybeDoc) {
    if (!maybeDoc.getKey().equals(key)) {
      throw Errors.create("Can only apply a mutation to a document with the same key");
    }
  }

  /** Each transform's local result, from the field's current value and the local write time. */
  Map<Path, values.Document> computeLocalValues(Timestamp localWriteTime, Document maybeDoc) {
    Map<Path, values.Document> results = new HashMap<>();
    for (FieldTransform transform : fieldTransforms) {
      values.Document previous = maybeDoc.getField(transform.getPath());
      results.put(transform.getPath(),
          transform.getOperator().applyToLocalView(previous, localWriteTime));
    }
    return results;
  }

  /** Each transform's final result, from the server's results in the order of the transforms. */
  Map<Path, values.Document> computeRemoteValues(
      Document maybeDoc, List<values.Document> serverResults) {
    if (serverResults.size() != fieldTransforms.size()) {
      throw Errors.create("server transform count (" + serverResults.size()
          + ") should match field transform count (" + fieldTransforms.size() + ")");
    }
    Map<Path, values.Document> results = new HashMap<>();
    for (int i = 0; i < serverResults.size(); i++) {
      FieldTransform transform = fieldTransforms.get(i);
      values.Document previous = maybeDoc.getField(transform.getPath());
      results.put(transform.getPath(),
          transform.getOperator().applyToRemoteDocument(previous, serverResults.get(i)));
    }
    return results;
  }
}
