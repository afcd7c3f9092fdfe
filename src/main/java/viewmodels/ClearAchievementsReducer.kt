package viewmodels

import app.state.AchievementsState

object ClearAchievementsReducer: Function1<AchievementsState, AchievementsState> {
    override fun invoke(p1: AchievementsState): AchievementsState {
        // Empties the new-achievements list on a copy, leaving the original intact.
        return p1.copy().apply { newAchievements = emptyList() }
    }
}
