/*
 * Tests write mutations on a local document model. A set with a server-timestamp transform writes
 * its value into the local view and marks local mutations. Until a remote result arrives, the
 * transformed field holds the local write time. The result then brings the server's time and marks
 * the document committed. A set whose options fail returns the given field mask and leaves the
 * document missing, and a mutation refuses a document with another key. A verify mutation throws
 * on both apply paths and compares equal by key and options.
 */
package app.mutation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import model.Document;
import model.Path;
import model.ObjectValue;
import model.DocumentKey;
import time.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MutationTest {
    private final DocumentKey key = new DocumentKey("users/u1");
    private final Path name = new Path("name");
    private final Path updated = new Path("meta", "updated");

    @Test
    public void setMutationWritesTheValueAndItsServerTimestamp() {
        ObjectValue value = new ObjectValue(Map.of("name", new values.Document("Ann")));
        SetMutation set = new SetMutation(key, value, AccessOptions.NONE,
                List.of(new FieldTransform(updated, ServerTimestampOperation.getInstance())));
        Document doc = new Document(key);
        Timestamp writeTime = new Timestamp(100, 0);

        // The set writes the whole document, and the mask it returns here is expected to be null.
        assertNull(set.applyToLocalView(doc, null, writeTime));
        assertEquals("Ann", doc.getField(name).getValue());
        assertTrue(doc.hasLocalMutations());
        // until the server answers, the transformed field holds the local write time
        assertEquals(writeTime, doc.getField(updated).getFields().get("__local_write_time__").getValue());
        // meta.updated isn't part of the set's own value; it exists only through the transform.
        assertNull(set.getValue().get(updated));

        Timestamp serverTime = new Timestamp(101, 5);
        // The result lists one value per field transform, here the server's time for meta.updated.
        set.applyToRemoteDocument(doc, new MutationResult(key, List.of(new values.Document(serverTime))));
        assertEquals(serverTime, doc.getField(updated).getValue());
        assertTrue(doc.hasCommittedMutations());
    }

    @Test
    public void setMutationLeavesADocumentThatFailsItsOptions() {
        FieldMask base = new FieldMask(java.util.Set.of(name));
        Document doc = new Document(key);
        // exists(true) requires the document to exist; a fresh Document(key) doesn't, so the set
        // is skipped.
        SetMutation set = new SetMutation(key, new ObjectValue(Map.of()), AccessOptions.exists(true));
        // The skipped mutation hands back the very mask object it was given.
        assertSame(base, set.applyToLocalView(doc, base, new Timestamp(1, 0)));
        assertFalse(doc.exists());
        // a mutation of another document is refused
        assertThrows(AssertionError.class, () -> set.applyToLocalView(new Document(new DocumentKey("users/u2")), null, new Timestamp(1, 0)));
    }

    @Test
    public void verifyMutationIsNeverApplied() {
        // A verify mutation only checks its options, so applying it either way throws an
        // AssertionError.
        VerifyMutation verify = new VerifyMutation(key, AccessOptions.exists(true));
        Document doc = new Document(key);
        assertThrows(AssertionError.class, () -> verify.applyToLocalView(doc, null, new Timestamp(1, 0)));
        assertThrows(AssertionError.class, () -> verify.applyToRemoteDocument(doc, new MutationResult(key, List.of())));
        assertFalse(doc.exists());
        // Two verify mutations with equal key and options compare equal.
        assertEquals(verify, new VerifyMutation(key, AccessOptions.exists(true)));
    }
}
