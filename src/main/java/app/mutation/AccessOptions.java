package app.mutation;

import model.Document;

/**
 * What a document must be for a change to apply to it (Firestore's Precondition): anything
 * (NONE), or existing or missing.
 */
public final class AccessOptions {
  public static final AccessOptions NONE = new AccessOptions(null);

  private final Boolean exists;

  private AccessOptions(Boolean exists) {
    this.exists = exists;
  }

  public static AccessOptions exists(boolean exists) {
    return new AccessOptions(exists);
  }

  public boolean matches(Document maybeDoc) {
    return exists == null || exists == maybeDoc.exists();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AccessOptions && java.util.Objects.equals(exists, ((AccessOptions) o).exists);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(exists);
  }

  @Override
  public String toString() {
    return exists == null ? "AccessOptions{none}" : "AccessOptions{exists=" + exists + "}";
  }
}
