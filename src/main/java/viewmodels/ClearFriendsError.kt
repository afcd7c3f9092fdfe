/*
 * Copies the friends state and calls withError with a new EmptyError on the copy.
 */
package viewmodels

import app.state.FriendsState
import consent.EmptyError

object ClearFriendsError : Function1<FriendsState, FriendsState> {
    override fun invoke(state: FriendsState): FriendsState {
        return state.copy().apply { withError(EmptyError()) }
    }
}
