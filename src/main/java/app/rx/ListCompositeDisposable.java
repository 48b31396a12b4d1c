/*
 * Holds disposables in a list created on the first add, until dispose marks the container disposed
 * once and disposes every held item. Each change checks the volatile disposed flag twice, once
 * without the lock and again under this object's monitor, so an add that loses the race with
 * dispose disposes its item instead of storing it. remove is delete followed by disposing the
 * removed item.
 */
package app.rx;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

public final class ListCompositeDisposable implements Disposable, DisposableContainer {
    volatile boolean disposed;
    /**
     * Null until the first add and null again after dispose; read and written only under this
     * object's monitor.
     */
    List<Disposable> resources;

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> ds = resources;
                    if (ds == null) {
                        ds = new LinkedList<Disposable>();
                        resources = ds;
                    }
                    ds.add(d);
                    return true;
                }
            }
        }
        // Reached only once the container is disposed: the item is disposed at once rather than
        // kept, and false tells the caller it wasn't stored.
        d.dispose();
        return false;
    }

    /**
     * Removes and disposes the given disposable if it is part of this
     * container.
     *
     * @param d the disposable to remove and dispose, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean remove(Disposable d)
    {
        if (delete(d))
        {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(Disposable d)
    {
        ObjectHelper.requireNonNull(d, "Disposable item is null");

        if (disposed) {
            return false;
        }

        synchronized (this)
        {
            if (disposed)
            {
                return false;
            }

            List<Disposable> ds = resources;
            // A null list, meaning nothing was ever added, gives false; List.remove drops only the
            // first equal item.
            return ds != null && ds.remove(d);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            // The list is detached under the lock, and its items are disposed after the lock is
            // released, so their dispose code never runs while holding it.
            resources = null;
        }

        dispose(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    void dispose(List<Disposable> set)
    {
        if (set == null)
        {
            return;
        }

        List<Throwable> errors = null;

        for (Disposable o : set)
        {
            try
            {
                o.dispose();
            }
            catch (Throwable ex)
            {
                // Fatal errors are rethrown at once; others are collected so every item is still
                // disposed. A single error is rethrown, wrapped if checked, and two or more become
                // one CompositeException.
                Exceptions.throwIfFatal(ex);
                if (errors == null)
                {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }

        if (errors != null)
        {
            if (errors.size() == 1)
            {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
