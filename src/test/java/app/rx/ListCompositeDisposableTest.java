/*
 * Exercises the list-backed container of disposables through add, remove, delete and dispose. It
 * shows which of these operations dispose the item they touch and what happens to items added
 * after the container is disposed.
 */
package app.rx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListCompositeDisposableTest {
    @Test
    public void addsRemovesAndDisposesAll() {
        ListCompositeDisposable container = new ListCompositeDisposable();
        Disposable removed = Disposables.empty();
        Disposable deleted = Disposables.empty();
        Disposable kept = Disposables.empty();
        assertTrue(container.add(removed) && container.add(deleted) && container.add(kept));

        // remove takes the item out and disposes it. delete only takes it out, so deleted stays
        // undisposed even after the container itself is disposed.
        assertTrue(container.remove(removed));
        assertTrue(removed.isDisposed());
        assertTrue(container.delete(deleted));
        assertFalse(deleted.isDisposed());

        container.dispose();
        assertTrue(container.isDisposed());
        assertTrue(kept.isDisposed());
        assertFalse(deleted.isDisposed());

        // once disposed, whatever is added is disposed at once
        Disposable late = Disposables.empty();
        // Once the container is disposed, add returns false and disposes the refused item instead
        // of keeping it.
        assertFalse(container.add(late));
        assertTrue(late.isDisposed());
    }
}
