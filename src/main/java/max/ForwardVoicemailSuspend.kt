/*
 * Records a forward-as-voicemail analytics event, sends the forward request built from the view
 * model, then closes the activity. Urgent and private are logged only when set.
 */
package max

import com.cysadex.analytics.Analytics
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity

internal suspend fun ForwardVoicemailAsVoicemailActivity.forwardVoicemail() {
    val analytics = Analytics()
    analytics.add("Reply or forward with", "Voicemail")
    if (viewModel.state.controls.urgent) {
        analytics.add("Urgent", viewModel.state.controls.urgent)
    }
    if (viewModel.state.controls.privateFlag) {
        analytics.add("Private", viewModel.state.controls.privateFlag)
    }
    viewModel.analyticsAgent.trackEventWithAnalytics("VM forward", analytics)

    val request =
        ForwardVoicemailRequest(
            viewModel.voicemailId,
            viewModel.forwardTargets,
            viewModel.state.playback.hasSavedRecording,
            viewModel.state.controls.urgent,
            viewModel.state.controls.privateFlag,
        )

    viewModel.repository.forwardVoicemailViaEas(request)

    // Reached only if the forward call returns normally; if it throws, the activity stays open.
    finish()
}
