package app.state

import consent.ApiError
import status.LoadStatus
import java.util.UUID

class SubmissionState {
    @JvmField
    var previousStatus // The previous status of the request
            : LoadStatus? = null
    @JvmField
    var requestId // To track the previous request made
            : UUID? = null
    @JvmField
    var sendStatus // The status of the request
            : LoadStatus? = null
    @JvmField
    var error // Contains encountered error
            : ApiError? = null
    @JvmField
    var dirty // Whether there's new content to be submitted
            = false
    @JvmField
    var attempts // Number of attempts
            : Int? = null
    @JvmField
    var invalidated // Whether the quiz must be loaded again
            = false

    /** Default constructor that sets both statuses to NOT_SENT  */
    constructor() {
        previousStatus = LoadStatus.NOT_SENT
        sendStatus = LoadStatus.NOT_SENT
    }

    /** Constructor that preserves the previous state  */
    constructor(state: SubmissionState?) {
        sendStatus = LoadStatus.NOT_SENT
        attempts = state!!.attempts
        previousStatus = state.previousStatus
        requestId = state.requestId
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
     * Because the copy resets sendStatus, setting a request id also clears the current send
     * status.
     */
    fun withRequestId(requestId: UUID?): SubmissionState {
        val state = SubmissionState(this)
        state.requestId = requestId
        return state
    }

    /**
     * Applied after the copy, so the given status replaces the reset NOT_SENT value.
     */
    fun withSendStatus(status: LoadStatus?): SubmissionState {
        val state = SubmissionState(this)
        state.sendStatus = status
        return state
    }

    fun withPreviousStatus(status: LoadStatus?): SubmissionState {
        val state = SubmissionState(this)
        state.previousStatus = status
        return state
    }
}
