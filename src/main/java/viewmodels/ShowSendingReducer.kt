/*
 * Sets the dispute status to SENDING; SubmitReportTask sets the SENT and FAILED outcomes.
 */
package viewmodels

import app.state.SubmissionState
import status.LoadStatus

object ShowSendingReducer: Function1<SubmissionState, SubmissionState> {
    override fun invoke(state: SubmissionState): SubmissionState {
        return state.withDisputeStatus(LoadStatus.SENDING)
    }
}
