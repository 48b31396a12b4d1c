package app.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An observer that keeps its upstream disposable so that it can dispose it itself.
 * @param <T> The type of the observed items.
 */

public abstract class DisposableObserver<T> implements Observer<T>, Disposable {
    /**
     * Holds the single upstream; atomic so that dispose and onSubscribe can run on different
     * threads.
     */
    final AtomicReference<Disposable> upstream = new AtomicReference<>();

    protected void onStart() {
    }

    @Override
    public final void onSubscribe(Disposable s) {
        // Rejects a second subscription, so onStart runs at most once.
        if (EndConsumerHelper.setOnce(this.upstream, s, this.getClass())) {
            onStart();
        }
    }

    @Override
    public final void dispose() {
        // Disposing before onSubscribe makes a later upstream get disposed on arrival.
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public final boolean isDisposed() {
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }
}
