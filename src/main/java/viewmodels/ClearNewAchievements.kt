/*
 * Reducer that returns a copy of the achievements state with its newAchievements list emptied.
 */
package viewmodels

import app.state.AchievementsState

object ClearNewAchievements: Function1<AchievementsState, AchievementsState> {
    override fun invoke(state: AchievementsState): AchievementsState {
        return state.copy().apply { newAchievements = emptyList() }
    }
}
