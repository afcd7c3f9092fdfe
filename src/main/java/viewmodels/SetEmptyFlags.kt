/*
 * Replaces the profile's flags with a new, empty mutable list.
 */
package viewmodels

import app.state.ProfileState

object SetEmptyFlags : (ProfileState) -> ProfileState {
    override fun invoke(it: ProfileState): ProfileState =
        it.withFlags(mutableListOf())
}
