/*
 * Checks that the observer base class takes only one upstream. Subscribing to a subject runs
 * onStart and delivers values. A second onSubscribe call is refused: the new Disposable is
 * disposed and a ProtocolViolationException goes to the RxJavaPlugins error handler. After
 * dispose, no further values arrive.
 */
package app.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisposableObserverTest {
    @Test
    public void takesOneUpstreamAndDisposesIt() {
        // Records every callback in the order it arrives, so the final assertion checks both which
        // callbacks ran and their sequence.
        List<Object> seen = new ArrayList<>();
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override protected void onStart() { seen.add("start"); }
            @Override public void onNext(Integer value) { seen.add(value); }
            @Override public void onError(Throwable e) { seen.add(e); }
            @Override public void onComplete() { seen.add("complete"); }
        };
        PublishSubject<Integer> subject = PublishSubject.create();
        subject.subscribe(observer);
        subject.onNext(1);

        // a second upstream is refused (disposed) and onStart does not run again
        Disposable second = Disposables.empty();
        List<Throwable> reported = new ArrayList<>();
        // The protocol violation goes to the global plugin error handler rather than to onError,
        // so it is captured here. The reset in finally keeps this handler from carrying over into
        // other tests.
        RxJavaPlugins.setErrorHandler(reported::add);
        try {
            observer.onSubscribe(second);
        } finally {
            RxJavaPlugins.reset();
        }
        assertTrue(second.isDisposed());
        assertTrue(reported.get(0) instanceof ProtocolViolationException);

        observer.dispose();
        subject.onNext(2);
        assertTrue(observer.isDisposed());
        // Only onStart and the first value are recorded. Value 2 is sent after dispose, and
        // neither the refused upstream nor dispose produces onError or onComplete.
        assertEquals(List.of("start", 1), seen);
    }
}
