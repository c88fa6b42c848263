/*
 * A cold flow whose collection runs the stored suspending block with the collector, so the block
 * emits each value and each collect runs it afresh.
 */
package max;

import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
public final class ProducerFlow<T> extends AbstractFlow<T> {
	// The suspending block that produces the flow's values.
	public final Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object> block;

	public ProducerFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
		this.block = (Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object>) (Function2) block;
	}

	@Override
	public Object collectSafely(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
		// The block's return value is passed straight back, so a suspension marker from it reaches
		// the caller.
		return this.block.invoke(collector, continuation);
	}
}
