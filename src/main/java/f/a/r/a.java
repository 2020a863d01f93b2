package f.a.r;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * The minified name the code uses for RxJava's DisposableSingleObserver (836 sites), with its
 * minified error callback: c(Throwable) is onError.
 */
public abstract class a<T> extends DisposableSingleObserver<T> {

    public abstract void c(Throwable e);

    @Override
    public final void onError(Throwable e) {
        c(e);
    }
}
