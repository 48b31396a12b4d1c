package app.mutation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.Document;
import model.Path;
import model.ObjectValue;
import model.DocumentKey;
import time.Timestamp;

/**
 * Replaces the whole document with a fixed value, with field transform results merged in on each
 * apply.
 */
public final class SetMutation extends Mutation {

  private final ObjectValue value;

  /**
   * Creates a new set mutation with an empty list of field transforms.
   *
   * @param key the document to mutate
   * @param value the object value to use
   * @param options the access options
   */
  public SetMutation(DocumentKey key, ObjectValue value, AccessOptions options) {
    // The list is a fresh ArrayList, so each mutation gets its own mutable transform list.
    this(key, value, options, new ArrayList<FieldTransform>());
  }
  /**
   * Creates a new set mutation.
   *
   * @param key the document to mutate
   * @param value the object value to use
   * @param options the access options
   * @param fieldTransforms the field transforms
   */
  public SetMutation(
      DocumentKey key, ObjectValue value, AccessOptions options, List<FieldTransform> fieldTransforms) {
    super(key, options, fieldTransforms);
    this.value = value;
  }

  @Override
  public FieldMask applyToLocalView(
      Document maybeDoc, FieldMask previousMask, Timestamp localWriteTime) {
    checkDocument(maybeDoc);
    // When the options do not match the document, the previous mask comes back unchanged and
    // nothing is committed.
    if (!getAccessOptions().matches(maybeDoc)) {
      return previousMask;
    }
    Map<Path, values.Document> transformResults = computeLocalValues(localWriteTime, maybeDoc);
    // Works on a clone so that writing transform results never alters value, which equals and
    // hashCode rely on.
    ObjectValue newData = this.value.clone();
    newData.setFields(transformResults);
    maybeDoc
        .withValue(maybeDoc.getKey(), newData)
        .commitLocal();
    // Returns null once the local commit is done.
    return null;
  }

  @Override
  public void applyToRemoteDocument(Document maybeDoc, MutationResult mutationResult) {
    checkDocument(maybeDoc);
    // Same cloning as the local path: the stored value stays untouched.
    ObjectValue newData = this.value.clone();
    Map<Path, values.Document> transformResults =
        computeRemoteValues(maybeDoc, mutationResult.getFieldResults());
    newData.setFields(transformResults);
    // Writes under the path from the server result, not under the document's own key.
    maybeDoc
        .withValue(mutationResult.getPath(), newData)
        .commitRemote();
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
    SetMutation that = (SetMutation) o;
    // Field transforms count here but not in hashCode; equal objects still share base and value,
    // so their hashes still match.
    return baseEquals(that)
        && value.equals(that.value)
        && getFieldTransforms().equals(that.getFieldTransforms());
  }

  @Override
  public int hashCode() {
    int result = baseHashCode();
    result = 31 * result + value.hashCode();
    return result;
  }

  public ObjectValue getValue() {
    return value;
  }

  @Override
  public String toString() {
    return "SetMutation{" + baseDescription() + ", value=" + value + "}";
  }
}
