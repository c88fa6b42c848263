/*
 * Singleton for the default coroutine dispatcher, which refuses to be closed. Its static block
 * also builds the IO dispatcher as a parallelism-limited view over this same singleton.
 */
package max;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class DefaultDispatcher extends SchedulerDispatcher {
  public static final DefaultDispatcher instance = new DefaultDispatcher();

  public DefaultDispatcher() {
    super(0, 0, null, 7);
  }

  @Override
  public void close() {
    throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
  }

  @Override
  public String toString() {
    return "Dispatchers.Default";
  }

  public static final CoroutineDispatcherBase dispatcher;

  static {
    DefaultDispatcher defaultDispatcher = instance;
    int I = 64;
    int processorCount = CpuInfo.processorCount;
    // At least 64 threads, more if there are more processors.
    if (64 < processorCount) {
      I = processorCount;
    }
    // The IO limit comes from the system property kotlinx.coroutines.io.parallelism. Without it,
    // the limit is the larger of 64 and the processor count: 8 cores give 64, and 96 cores give
    // 96.
    dispatcher = new LimitedParallelismDispatcher(defaultDispatcher, SystemPropsKt.systemProp("kotlinx.coroutines.io.parallelism", I, 0, 0, 12, null), "Dispatchers.IO", 1);
  }
}
