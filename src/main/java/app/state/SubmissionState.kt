package app.state

import consent.ApiError
import status.LoadStatus
import java.util.UUID

class SubmissionState {
    @JvmField
    var submitStatus // The status of the answer submission
            : LoadStatus? = null
    @JvmField
    var sessionUuid // The session of the submitted answers
            : UUID? = null
    @JvmField
    var disputeStatus // The status of the dispute
            : LoadStatus? = null
    @JvmField
    var error // Contains encountered error
            : ApiError? = null
    @JvmField
    var dirty // Whether there's new content to be submitted
            = false
    @JvmField
    var score // The current score
            : Int? = null
    @JvmField
    var invalidated // Whether the quiz must be loaded again
            = false

    /** Default constructor that sets both statuses to NOT_SENT  */
    constructor() {
        submitStatus = LoadStatus.NOT_SENT
        disputeStatus = LoadStatus.NOT_SENT
    }

    /** Constructor that preserves the previous state  */
    constructor(state: SubmissionState?) {
        disputeStatus = LoadStatus.NOT_SENT
        score = state!!.score
        submitStatus = state.submitStatus
        sessionUuid = state.sessionUuid
        dirty = state.dirty
    }

    /**
     * Mutates in place, unlike the copy-based builders.
     */
    fun withError(error: ApiError): SubmissionState {
        this.error = error
        return this
    }

    /**
     * Because the copy resets disputeStatus, setting a session id also clears the current dispute
     * status.
     */
    fun withSessionUuid(sessionUuid: UUID?): SubmissionState {
        val state = SubmissionState(this)
        state.sessionUuid = sessionUuid
        return state
    }

    /**
     * Applied after the copy, so the given status replaces the reset NOT_SENT value.
     */
    fun withDisputeStatus(status: LoadStatus?): SubmissionState {
        val state = SubmissionState(this)
        state.disputeStatus = status
        return state
    }

    fun withSubmitStatus(status: LoadStatus?): SubmissionState {
        val state = SubmissionState(this)
        state.submitStatus = status
        return state
    }
}
