/*
 * Runs a meeting processing step later: execute hands the processor's strategy the
 * ProcessingResult held in the shared holder.
 */
package max;

import kotlin.jvm.internal.Ref;

public final class DelayedAction extends ActionBase {
  public final MeetingProcessor.Source source;
  public final Ref dataHolder;

  public DelayedAction(String str, boolean z, String str2, boolean z2, MeetingProcessor.Source source, Ref dataHolder, boolean z3, ProcessingResult processingResult, ExtraData extraData, Ref ref) {
    super(str2, z2);
    this.source= source;
    this.dataHolder = dataHolder;
  }

  @Override
  public long execute() {
    MeetingProcessor meetingProcessor = this.source.processor;
    // The holder is read at execute time, so a value stored into it after construction is the one
    // applied. A holder whose value is not a ProcessingResult throws ClassCastException.
    ProcessingResult result = (ProcessingResult) this.dataHolder.value;
    meetingProcessor.strategy.apply(meetingProcessor, result);
    return -1L;
  }
}
