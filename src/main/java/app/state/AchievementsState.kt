/*
 * Holds the achievements screen state. Each change builds a new instance through the copy
 * constructor, which carries both lists and loading but leaves error null.
 */
package app.state

import org.openapitools.client.model.Achievement
import consent.ApiError

class AchievementsState {
    @JvmField
    var achievements: List<Achievement?>? = ArrayList()
    @JvmField
    var newAchievements: List<Achievement?>? = ArrayList()
    @JvmField
    var loading = false
    @JvmField
    var error: ApiError? = null

    constructor()

    constructor(state: AchievementsState) {
        achievements = state.achievements
        newAchievements = state.newAchievements
        loading = state.loading
    }

    /** A copy as the copy constructor makes it, with the given fields set. */
    fun copy(loading: Boolean = this.loading, error: ApiError? = null): AchievementsState =
        AchievementsState(this).also {
            it.loading = loading
            it.error = error
        }

    fun withAchievements(list: List<Achievement?>?): AchievementsState {
        val state = AchievementsState(this)
        // A null list and an empty list both become a fresh empty ArrayList, e.g.
        // withAchievements(null) gives achievements of size 0 and keeps newAchievements as it was.
        if (list?.isEmpty() != false) {
            state.achievements = ArrayList()
        } else {
            state.achievements = list
        }
        return state
    }
}
