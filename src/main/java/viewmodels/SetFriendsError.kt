/*
 * Reducer that copies the friends state and sets the given, possibly null, error.
 */
package viewmodels

import app.state.FriendsState
import consent.MessageError

internal class SetFriendsError(val error: MessageError?) : Reducer<FriendsState> {
    override fun invoke(st: FriendsState): FriendsState {
        return FriendsState(st).also { it.withError(error) }
    }
}
