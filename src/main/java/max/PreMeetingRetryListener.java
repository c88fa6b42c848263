package max;

import java.util.List;

import us.zoom.sdk.PreMeetingService;
import us.zoom.sdk.PreMeetingServiceListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Listener used for a single retry of a pre-meeting operation. When the meeting list arrives it
 * unregisters itself and runs the operation again. If that succeeds it logs that a callback is
 * awaited; if not, it logs the failure, unregisters the operation's own listener and finishes with
 * ZOOM_SDK_ERROR. The other callbacks do nothing.
 */
public final class PreMeetingRetryListener implements PreMeetingServiceListener {
        public final ZoomMeetingHelper.PreMeetingOperation operation;

        public PreMeetingRetryListener(ZoomMeetingHelper.PreMeetingOperation operation) {
            this.operation = operation;
        }

        @Override
        public void onListMeeting(int result, List<Long> list) {
            Intrinsics.checkNotNullParameter(list, "list");
            PreMeetingService preMeetingService = operation.preMeetingService;
            // Throws if the operation's service has been cleared before the list arrives.
            Intrinsics.checkNotNull(preMeetingService);
            // Unregistering before the retry keeps a later list callback from starting a second
            // attempt.
            preMeetingService.removeListener(this);
            if (operation.doOperation()) {
                AffixLogger.log("Waiting for callback for operation ", operation.operationName, "...", operation.log);
            } else {
                operation.logFailure("PreMeetingService method returned false in second attempt");
                PreMeetingService preMeetingService2 = operation.preMeetingService;
                Intrinsics.checkNotNull(preMeetingService2);
                // The operation is itself registered as a listener, so it is removed too before
                // finishing with an error.
                preMeetingService2.removeListener(operation);
                operation.finishWithError(ErrorCode.ZOOM_SDK_ERROR);
            }
        }

        @Override
        public void onDeleteMeeting(int result) {
        }

        @Override
        public void onGetInviteEmailContent(int result, long meetingNumber, String emailContent) {
            // Only checks that the content is non-null; invite email content is otherwise ignored.
            Intrinsics.checkNotNullParameter(emailContent, "content");
        }

        @Override
        public void onScheduleMeeting(int result, long meetingNumber) {
        }

        @Override
        public void onUpdateMeeting(int result, long meetingNumber) {
        }
    }
