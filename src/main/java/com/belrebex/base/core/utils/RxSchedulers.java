package com.belrebex.base.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Thread switching for RxJava 2 chains, used as {@code .compose(RxSchedulers.xxx())}.
 * <p>
 * Every transformer works on Observable, Completable, Single, Maybe and Flowable alike, since the
 * callers compose the same method onto different kinds of stream (e.g. {@link #io()} onto
 * Completables, {@link #mainThread()} onto Observables). The upstream work runs on the io pool and
 * the results arrive on the main thread, where the callers touch views, except for
 * {@link #ioThread()}, which keeps everything off the main thread. A subscribeOn already in the
 * upstream chain wins over the one added here.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    /** Work on io, results on the main thread. */
    public static <T> SchedulerTransformer<T> applySchedulers() {
        return ioToMain();
    }

    /** Work on io, results on the main thread. */
    public static <T> SchedulerTransformer<T> ioToMain() {
        return new SchedulerTransformer<>(Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /** Results on the main thread (work on io unless the upstream chose its own scheduler). */
    public static <T> SchedulerTransformer<T> mainThread() {
        return ioToMain();
    }

    /** Work on io, results on the main thread; the callers' completion handlers update views. */
    public static <T> SchedulerTransformer<T> io() {
        return ioToMain();
    }

    /** Work and results both on io: for fire-and-forget chains and thread-safe consumers. */
    public static <T> SchedulerTransformer<T> ioThread() {
        return new SchedulerTransformer<>(Schedulers.io(), null);
    }

    /** Same as {@link #ioToMain()}, under the name Observable callers use. */
    public static <T> SchedulerTransformer<T> observableSchedulers() {
        return ioToMain();
    }

    /** Same as {@link #ioToMain()}, under the name Observable callers use. */
    public static <T> SchedulerTransformer<T> applyObservable() {
        return ioToMain();
    }

    /** Same as {@link #ioToMain()}, under the name Observable callers use. */
    public static <T> SchedulerTransformer<T> observableTransformer() {
        return ioToMain();
    }

    /** Same as {@link #ioToMain()}, under the name Completable callers use. */
    public static <T> SchedulerTransformer<T> completableSchedulers() {
        return ioToMain();
    }

    /** Same as {@link #ioToMain()}, under the name Completable callers use. */
    public static <T> SchedulerTransformer<T> applyCompletable() {
        return ioToMain();
    }

    /** Same as {@link #ioToMain()}, under the name Completable callers use. */
    public static <T> SchedulerTransformer<T> completableTransformer() {
        return ioToMain();
    }

    /**
     * The scheduler a Completable does its work on: its only caller passes it to
     * {@code subscribeOn(...)}, so this returns the io scheduler, not a transformer.
     */
    public static Scheduler applyCompletableSchedulers() {
        return Schedulers.io();
    }

    /** Copies the contacts read from the address book into a new list; null gives an empty one. */
    public static <T> List<T> toContactList(Collection<? extends T> contacts) {
        return contacts == null ? new ArrayList<>() : new ArrayList<>(contacts);
    }

    /**
     * Adds subscribeOn(subscribeOn) and, when observeOn is not null, observeOn(observeOn) to any
     * kind of RxJava 2 stream.
     */
    public static final class SchedulerTransformer<T> implements ObservableTransformer<T, T>,
            CompletableTransformer, SingleTransformer<T, T>, MaybeTransformer<T, T>, FlowableTransformer<T, T> {

        private final Scheduler subscribeOn;

        private final Scheduler observeOn;

        SchedulerTransformer(Scheduler subscribeOn, Scheduler observeOn) {
            this.subscribeOn = subscribeOn;
            this.observeOn = observeOn;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            Observable<T> o = upstream.subscribeOn(subscribeOn);
            return observeOn == null ? o : o.observeOn(observeOn);
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            Completable c = upstream.subscribeOn(subscribeOn);
            return observeOn == null ? c : c.observeOn(observeOn);
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            Single<T> s = upstream.subscribeOn(subscribeOn);
            return observeOn == null ? s : s.observeOn(observeOn);
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            Maybe<T> m = upstream.subscribeOn(subscribeOn);
            return observeOn == null ? m : m.observeOn(observeOn);
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            Flowable<T> f = upstream.subscribeOn(subscribeOn);
            return observeOn == null ? f : f.observeOn(observeOn);
        }
    }
}
