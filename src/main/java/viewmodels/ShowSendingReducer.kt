package viewmodels

import app.state.SubmissionState
import status.LoadStatus

object ShowSendingReducer: Function1<SubmissionState, SubmissionState> {
    override fun invoke(p1: SubmissionState): SubmissionState {
        // Marks the submission as in progress before the request is sent.
        return p1.withSendStatus(LoadStatus.SENDING)
    }
}
