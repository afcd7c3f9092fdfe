/*
 * A null list leaves the state as it is. Otherwise the flags go into a fresh ArrayList, so later
 * changes to the passed list don't reach the state.
 */
package viewmodels

import app.state.ProfileState
import org.openapitools.client.model.Flag

class SetFlagsState(val flags: List<Flag>?) : (ProfileState) -> ProfileState {
    override fun invoke(state: ProfileState): ProfileState {
        return if (flags == null) {
            state
        } else {
            state.withFlags(ArrayList<Flag>().apply { addAll(flags) })
        }
    }
}
