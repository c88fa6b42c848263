/*
 * Samples a source at a fixed period and passes on only the latest value seen in each period. Each
 * subscription wraps the downstream observer in a SampleTimedObserver with its own scheduler
 * worker. Upstream signals store the value or set done, the worker's timer sets missed, and every
 * path funnels into drain. The AtomicInteger that the observer extends counts pending drain
 * requests, so only one thread runs the loop at a time and downstream calls stay in order.
 */
package max;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

public final class SampleTimedObservable<T> extends SourceBackedFlow<T, T> {
   public final boolean emitLast;
   public final long period;
   public final Scheduler scheduler;
   public final TimeUnit unit;

   public SampleTimedObservable(ObservableSource<T> observableSource, long period, TimeUnit unit,
      Scheduler scheduler, boolean emitLast) {
      super(observableSource);
      this.period = period;
      this.unit = unit;
      this.scheduler = scheduler;
      this.emitLast = emitLast;
   }

   @Override
   public void subscribeActual(Observer<? super T> observer) {
      this.source.subscribe(
         new SampleTimedObservable.SampleTimedObserver<>(
            observer, this.period, this.unit, this.scheduler.createWorker(), this.emitLast
         )
      );
   }

   /**
    * With a 100 ms period, A at 0 ms is emitted at once and a timer is set, while B at 30 and C at
    * 60 only overwrite the value. At 100 the timer emits C and re-arms. If nothing arrives by 200,
    * sampled resets, so D at 250 is emitted at once.
    */
   public static final class SampleTimedObserver<T> extends AtomicInteger implements EmissionObserver<T>, Disposable, Runnable {
      public volatile boolean cancelled;
      public final boolean emitLast;
      /**
       * Read and written only inside the drain loop, so it needs no volatile.
       */
      public boolean sampled;
      public final Observer<? super T> downstream;
      /**
       * Written before the volatile done flag, so a drain that sees done also sees the error.
       */
      public Throwable error;
      public final long period;
      public volatile boolean missed;
      public volatile boolean done;
      public final AtomicReference<T> value;
      public final TimeUnit unit;
      public final Scheduler.Worker worker;
      public Disposable upstream;

      public SampleTimedObserver(Observer<? super T> observer, long period, TimeUnit unit, Scheduler.Worker worker, boolean emitLast) {
         this.downstream = observer;
         this.period = period;
         this.unit = unit;
         this.worker = worker;
         this.emitLast = emitLast;
         this.value = new AtomicReference<>();
      }

      @Override
      public void onNext(T t) {
         this.value.set(t);
         this.drain();
      }

      @Override
      public void dispose() {
         this.cancelled = true;
         this.upstream.dispose();
         this.worker.dispose();
         // A zero count means no drain is running, so the value is cleared here; otherwise the
         // running loop clears it after seeing cancelled.
         if (this.getAndIncrement() == 0) {
            this.value.lazySet(null);
         }
      }

      @Override
      public boolean isDisposed() {
         return this.cancelled;
      }

      @Override
      public void onComplete() {
         this.done = true;
         this.drain();
      }

      public void drain() {
         if (this.getAndIncrement() == 0) {
            int remaining = 1;
            AtomicReference<T> latest = this.value;
            Observer<? super T> observer = this.downstream;

            while (true) {
               if (this.cancelled) {
                  latest.lazySet(null);
                  break;
               }

               boolean isDone = this.done;
               // An error wins over any pending value, which is dropped.
               if (isDone && this.error != null) {
                  latest.lazySet(null);
                  observer.onError(this.error);
                  this.worker.dispose();
                  break;
               }

               boolean empty;
               if (latest.get() == null) {
                  empty = true;
               } else {
                  empty = false;
               }

               if (isDone) {
                  T last = latest.getAndSet(null);
                  // The pending value is delivered on completion only when emitLast is set.
                  if (!empty && this.emitLast) {
                     observer.onNext(last);
                  }

                  observer.onComplete();
                  this.worker.dispose();
                  break;
               }

               // A timer tick with nothing to send ends the sampling chain, so the next value is
               // emitted immediately.
               if (empty) {
                  if (this.missed) {
                     this.sampled = false;
                     this.missed = false;
                  }
               } else if (!this.sampled || this.missed) {
                  // emit the latest value and start the next sampling period
                  observer.onNext(latest.getAndSet(null));
                  this.missed = false;
                  this.sampled = true;
                  this.worker.schedule(this, this.period, this.unit);
                  continue;
               }

               // Subtracts the requests handled. A nonzero result means onNext, onComplete,
               // onError or a tick arrived meanwhile, and the loop runs again.
               remaining = this.addAndGet(-remaining);
               if (remaining == 0) {
                  break;
               }
            }
         }
      }

      @Override
      public void onError(Throwable throwable) {
         this.error = throwable;
         this.done = true;
         this.drain();
      }

      @Override
      public void onSubscribe(Disposable disposable) {
         // Only the first upstream is accepted; validate rejects a second one.
         if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
         }
      }

      @Override
      public void run() {
         this.missed = true;
         this.drain();
      }
   }
}
