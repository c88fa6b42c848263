package max

import com.cysadex.analytics.Analytics
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity

internal suspend fun ForwardVoicemailAsVoicemailActivity.forwardVoicemail() {
    val analytics = Analytics()
    analytics.add("Reply or forward with", "Voicemail")
    // Urgent and Private are added only when set, so false values never appear in the event.
    if (viewModel.state.controls.urgent) {
        analytics.add("Urgent", viewModel.state.controls.urgent)
    }
    if (viewModel.state.controls.isPrivate) {
        analytics.add("Private", viewModel.state.controls.isPrivate)
    }
    // Tracked before forwarding, so the event is recorded even if the forward fails.
    viewModel.analyticsAgent.trackEventWithAnalytics("VM forward", analytics)

    val request =
        ForwardVoicemailRequest(
            viewModel.instanceId,
            viewModel.forwardTargets,
            viewModel.state.draft.text,
            viewModel.state.controls.urgent,
            viewModel.state.controls.isPrivate,
        )

    viewModel.repository.forward(request)

    // Skipped if forward throws, leaving the activity open.
    finish()
}
