/*
 * Process-wide publish bus. post pushes an event into one serialized processor. Each register call
 * filters that processor by class, applies a backpressure strategy and moves delivery to a
 * scheduler. Events posted before a register are not replayed, and delivery continues until the
 * returned Disposable is disposed.
 */
package cn.bramemex.mvp.rx.util;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * App-wide event bus: post(event) reaches every subscriber registered for the event's class.
 * Subscribers run on the main thread unless another scheduler is given.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    /**
     * Serialized so that posts from several threads reach subscribers one at a time.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Disposable register(Class<T> eventType, Consumer<T> consumer) {
        return register(eventType, consumer, AndroidSchedulers.mainThread());
    }

    public <T> Disposable register(Class<T> eventType, Consumer<T> consumer, Scheduler scheduler) {
        return register(eventType, consumer, scheduler, BackpressureStrategy.BUFFER);
    }

    public <T> Disposable register(Class<T> eventType, Consumer<T> consumer, Scheduler scheduler, BackpressureStrategy strategy) {
        // ofType matches by instanceof, so a subscriber for a base class also gets subclass
        // events.
        Flowable<T> events = bus.ofType(eventType);
        switch (strategy) {
            case DROP:
                events = events.onBackpressureDrop();
                break;
            case LATEST:
                events = events.onBackpressureLatest();
                break;
            // BUFFER, MISSING and ERROR all land here and keep every event.
            default:
                events = events.onBackpressureBuffer();
                break;
        }
        // An exception thrown by the consumer is printed and ends that subscription, so later
        // posts no longer reach it.
        return events.observeOn(scheduler).subscribe(consumer, Throwable::printStackTrace);
    }
}
